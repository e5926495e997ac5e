package com.telrora.core;

import com.telrora.stats.Horse;
import com.telrora.stats.HorseRecord;
import com.telrora.stats.Move;
import com.telrora.stats.Pair;
import com.telrora.stats.Squad;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Plays a match minute by minute, the same way for the human's match (MatchView, one minute per
 * generateNextEvents) and for a match of two computer clubs (generateAllEvents). Side 0 is
 * squareA, side 1 is squareB. The strengths come from the players at spot below 33: keeper
 * (computeKeeperScore), defence (computeDefenseScore), midfield (computeMidfieldScore) and attack
 * (computeAttackScore), which hold each player's level, fitness and morale, plus the club's
 * training focus and a small advantage for side A. Each HorseRecord is one event: its
 * minute, its type (0 yellow card, 1 red card, 2 injury, 3 chance, 4 goal, 6 remark,
 * 8 final whistle), active for side A.
 * A sent-off or injured player leaves the field at once and his suspension or injury is set at
 * once, so the lineup screen during the match already blocks him; goals, assists and yellow card
 * counts are booked by updateTeamStats.
 */
public final class MatchEventGenerator {
    public static final short YELLOW = 0;
    public static final short RED = 1;
    public static final short INJURY = 2;
    public static final short CHANCE = 3;
    public static final short GOAL = 4;
    public static final short REMARK = 6;
    public static final short FINAL_WHISTLE = 8;

    private static final short LAST_MINUTE = 90;
    private static final short MAX_SUBSTITUTIONS = 3;

    private Pair match;
    private Squad[] squads = new Squad[2];
    private short minute = 1;
    private boolean running = false;
    private short[] goals = new short[2];
    private short[] chances = new short[2];
    private short[] corners = new short[2];
    private short[] yellows = new short[2];
    private short[] reds = new short[2];
    private short[] trapTries = new short[2];
    private short[] trapHits = new short[2];
    private int duelsWonA = 0;
    private int duels = 0;
    /** Per side: player id (Integer) -> the lineup spot he played (Short). */
    private HashMap[] played = new HashMap[] {new HashMap(), new HashMap()};
    /** Per side: keeper, defence, midfield, attack; recomputed when the lineup changes. */
    private float[][] strength = new float[2][4];
    private String[] lineupKeys = new String[2];
    /** Players who came on during the match; they are not taken off again. */
    private Vector cameOn = new Vector();

    private static boolean chance(float p) {
        return Schedule.random.nextFloat() < p;
    }

    private static Horse horse(Integer id) {
        return SeasonManager.getInstance().getDatabase().getPlayer(id.shortValue());
    }

    /**
     * Sets up a new match on p. A computer club whose lineup is incomplete gets its best
     * available lineup for the match's competition first.
     */
    public final void start(Pair p) {
        match = p;
        squads[0] = p.getSquareA();
        squads[1] = p.getSquareB();
        minute = 1;
        running = true;
        goals = new short[2]; chances = new short[2]; corners = new short[2];
        yellows = new short[2]; reds = new short[2]; trapTries = new short[2]; trapHits = new short[2];
        duelsWonA = 0;
        duels = 0;
        lineupKeys = new String[2];
        cameOn = new Vector();
        for (int side = 0; side < 2; side++) {
            played[side] = new HashMap();
            Squad s = squads[side];
            if (s.isAutoBalance() && (s.getActiveCount() < 11 || s.evaluateAgainst(p) != 1)) {
                s.assignFormation((short) 0, p.getKind());
            }
            noteLineup(side);
        }
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * The minute the next call of generateNextEvents plays; MatchView shows one less.
     */
    public final short getCurrentMinute() {
        return minute;
    }

    public final void generateAllEvents(Pair p) {
        start(p);
        while (running) {
            generateNextEvents(p);
        }
    }

    /**
     * Plays the current minute and returns its events (possibly none). The last minute ends with
     * the final whistle, which also writes the players' ratings into the pair.
     */
    public final Vector generateNextEvents(Pair p) {
        Vector events = new Vector();
        if (!running) {
            return events;
        }
        if (minute == 1) {
            events.add(remark(0, "Anpfiff! " + squads[0].getName() + " gegen " + squads[1].getName() + ", der Ball rollt."));
        } else if (minute == 46) {
            events.add(remark(0, "Die zweite Halbzeit hat begonnen."));
        }
        // a player the human brought on in the lineup screen
        for (int side = 0; side < 2; side++) {
            for (Iterator it = noteLineup(side).iterator(); it.hasNext(); ) {
                Horse in = (Horse) it.next();
                cameOn.add(in);
                HorseRecord e = record(REMARK, side, 50);
                e.lookup.put("%B%", in);
                e.events.add("Wechsel bei " + squads[side].getName() + ": %B% kommt ins Spiel.");
                events.add(e);
            }
        }
        playDuels();
        int first = SeasonManager.randomBelow(2);
        for (int k = 0; k < 2; k++) {
            int side = (first + k) % 2;
            playAttack(side, events);
            playFoul(side, events);
            playInjury(side, events);
            playSubstitution(side, events);
        }
        if (minute == 45) {
            events.add(remark(0, "Halbzeit. Es steht " + goals[0] + ":" + goals[1] + "."));
        }
        if (minute >= LAST_MINUTE) {
            HorseRecord end = record(FINAL_WHISTLE, 0, 50);
            end.events.add("Schlusspfiff! " + squads[0].getName() + " gegen " + squads[1].getName() + " endet " + goals[0] + ":" + goals[1] + ".");
            events.add(end);
            rateAll();
            running = false;
        }
        writeFigures();
        minute++;
        return events;
    }

    /**
     * Books the result once (a second call on a matched pair does nothing): table points and goals
     * through applyMove, goals and assists for the players, yellow cards of this competition with
     * a one-game suspension at every fifth, and who played.
     */
    public final void updateTeamStats(Pair p) {
        if (p.isMatched()) {
            return;
        }
        p.applyMove();
        for (Iterator it = p.getEdges().iterator(); it.hasNext(); ) {
            Move m = (Move) it.next();
            if (m == null || m.to != 4) continue;
            Horse scorer = SeasonManager.getInstance().getDatabase().getPlayer(m.weight);
            if (scorer != null && m.turn != 100) {
                scorer.setGoals((short) (scorer.getGoals() + 1));
                scorer.setTotalGoals((short) (scorer.getTotalGoals() + 1));
            }
            Horse assist = (m.cost >= 0) ? SeasonManager.getInstance().getDatabase().getPlayer(m.cost) : null;
            if (assist != null) {
                assist.setAssists((short) (assist.getAssists() + 1));
                assist.setTotalAssists((short) (assist.getTotalAssists() + 1));
            }
        }
        Squad[] both = new Squad[] {p.getSquareA(), p.getSquareB()};
        for (int side = 0; side < 2; side++) {
            for (Iterator it = both[side].getUnits().iterator(); it.hasNext(); ) {
                Integer id = (Integer) it.next();
                if (id == null) continue;
                Horse h = horse(id);
                if (h == null || !h.isBooked()) continue;
                short cards = (short) (h.getYellowCards(p.getKind(), false) + 1);
                switch (p.getKind()) {
                    case 1: h.setYellowCards1(cards); break;
                    case 2: h.setYellowCards2(cards); break;
                    case 3: h.setYellowCards3(cards); break;
                }
                if (cards % 5 == 0) {
                    suspend(h, p.getKind(), 1);
                }
            }
            both[side].refreshActiveState();
        }
        p.setMatched();
    }

    // ---------------------------------------------------------------- lineup and strength

    /**
     * Records who is on the field and recomputes the side's part scores when the lineup changed.
     * The training focus adds a tenth: 1 (defending) to the defence, 3 (possession) to the
     * midfield; 2 (finishing) works on the chances in playAttack.
     * Returns the players on the field who were not noted before.
     */
    private Vector noteLineup(int side) {
        Vector newcomers = new Vector();
        Squad s = squads[side];
        StringBuffer key = new StringBuffer();
        boolean keeper = false;
        for (Iterator it = s.getUnits().iterator(); it.hasNext(); ) {
            Integer id = (Integer) it.next();
            if (id == null) continue;
            Horse h = horse(id);
            if (h == null || h.getLineupSpot() >= 33) continue;
            keeper |= (h.getLineupSpot() == 1);
            if (!played[side].containsKey(id)) {
                played[side].put(id, new Short(h.getLineupSpot()));
                newcomers.add(h);
            }
            key.append(id).append(':').append(h.getLineupSpot()).append(',');
        }
        if (key.toString().equals(lineupKeys[side])) {
            return newcomers;
        }
        lineupKeys[side] = key.toString();
        float[] st = strength[side];
        st[0] = keeper ? s.computeKeeperScore() : 1.0f;
        st[1] = Math.max(s.computeDefenseScore(), 0.5f);
        st[2] = Math.max(s.computeMidfieldScore(), 0.5f);
        st[3] = Math.max(s.computeAttackScore(), 0.5f);
        switch (s.getTrainingFocus()) {
            case 1: st[1] *= 1.1f; break;
            case 3: st[2] *= 1.1f; break;
        }
        return newcomers;
    }

    private float offence(int side) {
        return (strength[side][3] + 0.5f * strength[side][2]) * (side == 0 ? 1.05f : 1.0f);
    }

    private float defence(int side) {
        return strength[side][1] + 0.5f * strength[side][2];
    }

    private Vector lineup(int side, int category) {
        Vector v = new Vector();
        for (Iterator it = squads[side].getUnits().iterator(); it.hasNext(); ) {
            Integer id = (Integer) it.next();
            if (id == null) continue;
            Horse h = horse(id);
            if (h != null && h.getLineupSpot() < 33 && (category < 0 || Horse.getSpotCategory(h.getLineupSpot()) == category)) {
                v.add(h);
            }
        }
        return v;
    }

    /**
     * A random player on the field, from the first of the categories that has one (-1 = any).
     */
    private Horse pick(int side, int[] categories, Horse except) {
        for (int i = 0; i < categories.length; i++) {
            Horse h = (except == null) ? squads[side].pickRandomUnitOfType((short) categories[i])
                    : squads[side].pickRandomUnit((short) categories[i], except.getHorseId());
            if (h != null) {
                return h;
            }
        }
        return null;
    }

    /**
     * The attacker: 55 of 100 from the attack, 33 from midfield, 12 from defence; for a header
     * attack, defence and midfield in that order of weight.
     */
    private Horse shooter(int side, boolean header) {
        int r = SeasonManager.randomBelow(100);
        int[] order;
        if (header) {
            order = (r < 50) ? new int[] {4, 2, 3, -1} : ((r < 80) ? new int[] {2, 4, 3, -1} : new int[] {3, 4, 2, -1});
        } else {
            order = (r < 55) ? new int[] {4, 3, 2, -1} : ((r < 88) ? new int[] {3, 4, 2, -1} : new int[] {2, 3, 4, -1});
        }
        return pick(side, order, null);
    }

    private Horse keeper(int side) {
        Vector v = lineup(side, 1);
        return v.isEmpty() ? null : (Horse) v.firstElement();
    }

    private short substitutions(int side) {
        short n = 0;
        for (Iterator it = squads[side].getUnits().iterator(); it.hasNext(); ) {
            Integer id = (Integer) it.next();
            if (id != null && horse(id) != null && horse(id).getLineupSpot() == 42) n++;
        }
        return n;
    }

    /**
     * The substitute Squad.findFrontUnit finds, unless he is suspended for this match (a player
     * sent off in it is suspended at once).
     */
    private Horse substitute(int side, short position) {
        Horse in = squads[side].findFrontUnit(position);
        return (in != null && in.getSuspensionOf(match.getKind()) > 0) ? null : in;
    }

    /**
     * Takes out off the field: with a substitution left and a bench player, he comes on at out's
     * spot and out goes to spot 42, else out goes to the reserve and the side plays one short.
     */
    private Horse replace(int side, Horse out) {
        Horse in = (substitutions(side) < MAX_SUBSTITUTIONS) ? substitute(side, out.getPosition()) : null;
        if (in != null) {
            in.setLineupSpot(out.getLineupSpot());
            out.setLineupSpot((short) 42);
            played[side].put(new Integer(in.getHorseId()), new Short(in.getLineupSpot()));
            cameOn.add(in);
        } else {
            out.setLineupSpot((short) 33);
        }
        noteLineup(side);
        return in;
    }

    // ---------------------------------------------------------------- the events of a minute

    private void playDuels() {
        float a = strength[0][2] + 0.5f * (strength[0][1] + strength[0][3]);
        float b = strength[1][2] + 0.5f * (strength[1][1] + strength[1][3]);
        for (int i = 0; i < 5; i++) {
            duels++;
            if (chance(a / (a + b))) duelsWonA++;
        }
    }

    /**
     * An attack of side becomes a chance about eight times a match between equal sides, more often
     * the more its attack outweighs the other side's defence (damped, so that a side three times
     * as strong makes about twice as many chances). A chance is a goal depending on the
     * shooter against the keeper, and on the kind of the shot.
     */
    private void playAttack(int side, Vector events) {
        int other = 1 - side;
        float ratio = (float) Math.pow(offence(side) / defence(other) * 1.5f, 0.6);
        float pChance = Math.min(0.3f, Math.max(0.01f, 0.09f * ratio));
        if (chance(0.05f)) {
            trapTries[other]++;
            if (chance(defence(other) / (defence(other) + 1.5f * offence(side)) + 0.1f)) {
                trapHits[other]++;
                return;
            }
        }
        if (!chance(pChance)) {
            if (chance(0.03f)) corners[side]++;
            return;
        }
        chances[side]++;
        String team = squads[side].getName();
        Horse keeper = keeper(other);
        int r = SeasonManager.randomBelow(100);
        short kind = (short) ((r < 3) ? 92 : (r < 4) ? 93 : (r < 16) ? 94 : (r < 21) ? 95 : (r < 29) ? 96 : (r < 47) ? 97 : (r < 62) ? 98 : (r < 98) ? 99 : 100);
        Horse scorer;
        Horse assist = null;
        float conv;
        if (kind == 100) {
            scorer = pick(other, new int[] {2, 3, 1, -1}, null);
            assist = pick(side, new int[] {3, 4, -1}, null);
            conv = 1.0f;
        } else {
            scorer = shooter(side, kind == 97);
            if (kind == 94 || kind == 96 || kind == 97 || (kind >= 98 && SeasonManager.randomBelow(100) < 70)) {
                assist = pick(side, new int[] {3, 4, 2}, scorer);
            }
            float f = (scorer == null) ? 1.0f : scorer.ratingFor(scorer.getLineupSpot());
            float k = strength[other][0];
            conv = 0.3f * f / (f + k);
            switch (kind) {
                case 92: case 93: conv = 0.76f; break;
                case 95: conv *= 0.6f; break;
                case 97: conv *= 0.85f; break;
                case 98: conv *= 0.75f; break;
                case 99: conv *= 1.15f; break;
            }
            if (squads[side].getTrainingFocus() == 2) conv *= 1.1f;
        }
        if (scorer == null) {
            return;
        }
        if (kind == 94) corners[side]++;
        HorseRecord e = new HorseRecord();
        e.minute = minute;
        e.active = (side == 0);
        e.lookup.put("%A%", scorer);
        if (assist != null) e.lookup.put("%B%", assist);
        if (keeper != null) e.lookup.put("%T%", keeper);
        switch (kind) {
            case 92: e.events.add("Foul im Strafraum! Der Schiedsrichter zeigt auf den Punkt, Elfmeter für " + team + "."); e.events.add("%A% legt sich den Ball zurecht und läuft an."); break;
            case 93: e.events.add("Handspiel im Strafraum! Elfmeter für " + team + "."); e.events.add("%A% tritt an."); break;
            case 94: e.events.add("Ecke für " + team + ". " + (assist != null ? "%B% bringt den Ball herein," : "Der Ball kommt herein,") + " %A% kommt zum Abschluss."); break;
            case 95: e.events.add("Freistoß für " + team + " aus guter Position."); e.events.add("%A% versucht es direkt."); break;
            case 96: e.events.add("Freistoß für " + team + ". " + (assist != null ? "%B% schlägt den Ball in den Strafraum," : "Der Ball fliegt in den Strafraum,") + " %A% kommt heran."); break;
            case 97: e.events.add((assist != null ? "%B% flankt" : "Eine Flanke segelt") + " in den Strafraum, %A% steigt zum Kopfball hoch."); break;
            case 98: e.events.add((assist != null ? "%B% legt quer auf %A%." : "%A% erobert den Ball am Strafraum.")); e.events.add("%A% schießt mit seinem schwächeren Fuß."); break;
            case 99: e.events.add((assist != null ? "%B% spielt einen klugen Pass auf %A%." : "%A% setzt sich gegen zwei Gegenspieler durch.")); e.events.add("%A% zieht ab."); break;
            default: e.events.add((assist != null ? "%B%" : team) + " bringt den Ball scharf vor das Tor, %A% will klären."); break;
        }
        if (chance(conv)) {
            goals[side]++;
            if (side == 0) match.setDx(goals[0]); else match.setDy(goals[1]);
            match.addEdge(new Move(minute, scorer.getHorseId(), (assist == null) ? (short) -99 : assist.getHorseId(), (short) 4, kind, side == 0));
            e.type = GOAL;
            e.minValue = e.maxValue = (short) (40 + SeasonManager.randomBelow(60));
            e.events.add((kind == 100 ? "Eigentor! %A% lenkt den Ball ins eigene Netz." : "Tor! %A% trifft.") + " Es steht " + goals[0] + ":" + goals[1] + ".");
        } else {
            e.type = CHANCE;
            int how = SeasonManager.randomBelow(100);
            if (keeper != null && how < 45) {
                e.minValue = e.maxValue = (short) (50 + SeasonManager.randomBelow(45));
                e.events.add("Doch %T% ist zur Stelle und pariert.");
                if (chance(0.4f)) corners[side]++;
            } else if (how < 55) {
                e.minValue = e.maxValue = (short) (95 + SeasonManager.randomBelow(5));
                e.events.add("Der Ball klatscht an den Pfosten!");
            } else if (how < 75 && kind != 92 && kind != 93) {
                e.minValue = e.maxValue = (short) (30 + SeasonManager.randomBelow(40));
                e.events.add("Ein Verteidiger wirft sich dazwischen und blockt zur Ecke.");
                corners[side]++;
            } else {
                e.minValue = e.maxValue = (short) SeasonManager.randomBelow(50);
                e.events.add("Der Ball geht am Tor vorbei.");
            }
        }
        events.add(e);
    }

    /**
     * About one yellow card per side and match, a second one sends the player off; a straight red
     * card is rare. A sent-off player is suspended for the next game(s) of this competition.
     */
    private void playFoul(int side, Vector events) {
        boolean red = chance(0.0003f);
        if (!red && !chance(0.013f)) {
            return;
        }
        Horse h = pick(side, new int[] {2, 3, 4, 1}, null);
        // a booked player is shown his second yellow card for every other further foul
        if (h == null || (!red && h.isBooked() && chance(0.5f))) {
            return;
        }
        HorseRecord e = record(red ? RED : YELLOW, side, 50);
        e.lookup.put("%A%", h);
        if (!red && !h.isBooked()) {
            h.markBooked();
            yellows[side]++;
            e.events.add("%A% foult seinen Gegenspieler und sieht die Gelbe Karte.");
        } else {
            e.type = RED;
            if (red) {
                e.events.add("Grobes Foul von %A%! Der Schiedsrichter zeigt ihm die Rote Karte.");
                suspend(h, match.getKind(), 1 + SeasonManager.randomBelow(3));
            } else {
                e.events.add("%A% foult erneut und sieht die Gelb-Rote Karte.");
                suspend(h, match.getKind(), 1);
            }
            reds[side]++;
            e.events.add(squads[side].getName() + " muss mit einem Mann weniger weiterspielen.");
            h.setLineupSpot((short) 33);
            noteLineup(side);
        }
        events.add(e);
    }

    /**
     * Sets the suspension for the next games of kind. Horse.applyMatchResult takes one off after
     * each game of that kind, the one just played included, so one more is stored.
     */
    private static void suspend(Horse h, short kind, int games) {
        short n = (short) Math.max(h.getSuspensionOf(kind), games + 1);
        switch (kind) {
            case 1: h.setSuspension1(n); break;
            case 2: h.setSuspension2(n); break;
            case 3: h.setSuspension3(n); break;
        }
    }

    private void playInjury(int side, Vector events) {
        if (!chance(0.0018f)) {
            return;
        }
        Horse h = pick(side, new int[] {-1}, null);
        if (h == null) {
            return;
        }
        int r = SeasonManager.randomBelow(100);
        h.startRecovery((short) ((r < 40) ? 2 : (r < 65) ? 0 : (r < 85) ? 1 : (r < 95) ? 3 : 4));
        HorseRecord e = record(INJURY, side, 50);
        e.lookup.put("%A%", h);
        e.events.add("%A% bleibt nach einem Zweikampf verletzt liegen und kann nicht weiterspielen.");
        Horse in = replace(side, h);
        if (in != null) {
            e.lookup.put("%B%", in);
            e.events.add("Für ihn kommt %B%.");
        } else {
            e.events.add(squads[side].getName() + " kann nicht mehr wechseln und spielt mit einem Mann weniger.");
        }
        events.add(e);
    }

    /**
     * A computer club brings on fresh players late in the game, keeping one substitution for an
     * injury until the 80th minute; the human makes his own changes in the lineup screen.
     */
    private void playSubstitution(int side, Vector events) {
        if (!squads[side].isAutoBalance() || minute < 60 || minute >= LAST_MINUTE || !chance(0.05f)
                || substitutions(side) >= ((minute < 80) ? MAX_SUBSTITUTIONS - 1 : MAX_SUBSTITUTIONS)) {
            return;
        }
        Horse tired = null;
        for (Iterator it = lineup(side, -1).iterator(); it.hasNext(); ) {
            Horse h = (Horse) it.next();
            if (h.getPosition() != 1 && h.getLineupSpot() != 1 && !cameOn.contains(h) && (tired == null || h.getFitness() < tired.getFitness())) tired = h;
        }
        if (tired == null || substitute(side, tired.getPosition()) == null) {
            return;
        }
        Horse in = replace(side, tired);
        HorseRecord e = record(REMARK, side, 50);
        e.lookup.put("%A%", tired);
        e.lookup.put("%B%", in);
        e.events.add("Wechsel bei " + squads[side].getName() + ": %B% kommt für %A%.");
        events.add(e);
    }

    private HorseRecord record(short type, int side, int value) {
        HorseRecord e = new HorseRecord();
        e.minute = minute;
        e.type = type;
        e.active = (side == 0);
        e.minValue = e.maxValue = (short) value;
        return e;
    }

    private HorseRecord remark(int side, String text) {
        HorseRecord e = record(REMARK, side, 50);
        e.events.add(text);
        return e;
    }

    // ---------------------------------------------------------------- figures and ratings

    private void writeFigures() {
        match.setDx(goals[0]);
        match.setDy(goals[1]);
        match.setHits(chances[0]);
        match.setWeight(chances[1]);
        match.setMoves((short) (trapTries[0] == 0 ? 0 : 100 * trapHits[0] / trapTries[0]));
        match.setScore((short) (trapTries[1] == 0 ? 0 : 100 * trapHits[1] / trapTries[1]));
        match.setPenalty(corners[0]);
        match.setBonus(corners[1]);
        match.setLives(yellows[0]);
        match.setCombo(yellows[1]);
        match.setBonusA(reds[0]);
        match.setRank(reds[1]);
        match.setExtra(substitutions(0));
        match.setTally(substitutions(1));
        short duelA = (short) (duels == 0 ? 50 : Math.round(100f * duelsWonA / duels));
        match.setCost(duelA);
        match.setLevel((short) (100 - duelA));
    }

    /**
     * German school grades from 1.0 (best) to 6.0 in half steps, for every player who counts as
     * having played (spot below 33 or 42 at the end, as Horse.applyMatchResult counts games): his
     * strength against the opponents' average, the result, his goals and assists, goals against
     * for keeper and defence, and a yellow card.
     */
    private void rateAll() {
        for (int side = 0; side < 2; side++) {
            int other = 1 - side;
            Vector opponents = lineup(other, -1);
            float avg = 0;
            for (Iterator it = opponents.iterator(); it.hasNext(); ) {
                avg += ((Horse) it.next()).getLineupRating();
            }
            avg = opponents.isEmpty() ? 1.0f : avg / opponents.size();
            for (Iterator it = played[side].keySet().iterator(); it.hasNext(); ) {
                Integer id = (Integer) it.next();
                Horse h = horse(id);
                if (h == null || (h.getLineupSpot() >= 33 && h.getLineupSpot() != 42)) continue;
                short spot = ((Short) played[side].get(id)).shortValue();
                int category = Horse.getSpotCategory(spot);
                float grade = 3.5f - (h.ratingFor(spot) - avg) / Math.max(avg, 1.0f);
                grade += (goals[side] > goals[other]) ? -0.5f : ((goals[side] < goals[other]) ? 0.5f : 0f);
                for (Iterator m = match.getEdges().iterator(); m.hasNext(); ) {
                    Move mv = (Move) m.next();
                    if (mv.to != 4) continue;
                    if (mv.weight == h.getHorseId()) grade += (mv.turn == 100) ? 1.0f : -0.75f;
                    if (mv.cost == h.getHorseId()) grade -= 0.4f;
                }
                if (category == 1 || category == 2) {
                    grade += (goals[other] == 0) ? -0.5f : 0.3f * (goals[other] - 1);
                } else if (category == 4 && goals[side] == 0) {
                    grade += 0.3f;
                }
                if (h.isBooked()) grade += 0.25f;
                grade += (SeasonManager.randomBelow(11) - 5) * 0.1f;
                grade = Math.round(Math.min(6.0f, Math.max(1.0f, grade)) * 2.0f) / 2.0f;
                match.putWeight(h.getHorseId(), grade, side == 0);
            }
        }
    }
}
