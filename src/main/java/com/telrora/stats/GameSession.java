/*
 * Holds one career session's money, turn, upgrade levels and naming state, plus a PlayerStats
 * object with match streaks and records. advanceTurn gets the current club and its last match from
 * SeasonManager and draws new expenses and income. It applies them to the balance, passes the
 * match to PlayerStats.recordRound and marks the session dirty. writeState and readState move the
 * session's own fields and then the PlayerStats block through a SaveFile in one fixed order.
 * readState uses the header's score to decide which later-added fields are present.
 */
package com.telrora.stats;

import android.content.Context;
import com.telrora.core.ContextHelper;
import com.telrora.core.SeasonManager;

public final class GameSession extends Record {
    private PlayerStats stats;
    /**
     * Starting money. Each advanceTurn adds income minus expenses to it.
     */
    private int balance = 2000000;
    private short phase = 0;
    /**
     * -1 means no club is selected. getCurrentPlayer returns null while this is negative.
     */
    private short currentPlayerId = -1;
    private short turn = 0;
    /**
     * Starts true and is set again by every advanceTurn. Only clearDirty sets it false.
     */
    private boolean dirty = true;
    private int income = 0;
    private int expenses = 0;
    private int lastBonus = 0;
    private short facilityLevel = 0;
    private short scoutingLevel = 0;
    private short staffLevel = 0;
    private String displayName = "";
    /**
     * Base autosave name. The constructor may append a counter value to it, and readState replaces
     * it with the saved name.
     */
    private String saveName = "autosave";
    private boolean saved = false;
    private boolean active = false;
    /**
     * Not written by writeState. advanceTurn copies it into lastBonus and zeroes it, so a bonus
     * set before a turn shows as lastBonus until the next advanceTurn.
     */
    private int pendingBonus = 0;
    private short turnCounter = 0;

    public GameSession() {
        long num = 0;
        // A null Context is passed. When no helper comes back, the counter is neither read nor
        // advanced, and saveName stays as plain autosave.
        ContextHelper ch = SeasonManager.getInstance().getHelper((Context) null);
        if (ch != null) {
            // Each new session takes the next autosave number from the stored counter.
            String value = ch.getSetting("AutoSaveIndex", (String) null);
            if (value == null) {
                ch.putSetting("AutoSaveIndex", "1");
            } else {
                // Example: a stored value of 3 names this session autosave3 and stores 4. With no
                // stored value, 1 is stored and the name is autosave0. A non-numeric stored value
                // makes parseLong throw NumberFormatException out of the constructor.
                num = Long.parseLong(value);
                ch.putSetting("AutoSaveIndex", "" + (num + 1L));
            }
            this.saveName += "" + num;
        }
        this.stats = new PlayerStats();
        this.saved = false;
    }

    public final short getTurnCounter() {
        return this.turnCounter;
    }

    public final void setPendingBonus(int value) {
        this.pendingBonus = value;
    }

    public final int getPendingBonus() {
        return this.pendingBonus;
    }

    /**
     * Fields carry no tags, so this write order and the read order in readState must match
     * exactly. A new field has to go into the same position on both sides.
     */
    public final void writeState(SaveFile w) {
        w.writeShort(this.turnCounter);
        w.writeInt(this.balance);
        w.writeShort(this.currentPlayerId);
        w.writeShort(this.turn);
        w.writeInt(this.income);
        w.writeInt(this.expenses);
        w.writeInt(this.lastBonus);
        w.writeBoolean(this.dirty);
        w.writeShort(this.facilityLevel);
        w.writeShort(this.scoutingLevel);
        w.writeShort(this.staffLevel);
        w.writeString(this.displayName);
        w.writeString(this.saveName);
        w.writeBoolean(this.saved);
        w.writeBoolean(this.active);
        w.writeShort(this.phase);
        this.stats.writeState(w);
    }

    public final void readState(SaveFile r, SaveRecord header) {
        // Fields added in later save versions fall back to defaults for older files.
        if (header.getScore() >= 1.1f) {
            this.turnCounter = r.readShort();
        } else {
            this.turnCounter = 0;
        }
        this.balance = r.readInt();
        this.currentPlayerId = r.readShort();
        this.turn = r.readShort();
        this.income = r.readInt();
        this.expenses = r.readInt();
        this.lastBonus = r.readInt();
        this.dirty = r.readBoolean();
        this.facilityLevel = r.readShort();
        this.scoutingLevel = r.readShort();
        this.staffLevel = r.readShort();
        // Strings written with writeString are read back with readLine.
        this.displayName = r.readLine();
        this.saveName = r.readLine();
        if (header.getScore() >= 0.9f) {
            this.saved = r.readBoolean();
        } else {
            this.saved = false;
        }
        if (header.getScore() >= 1.11f) {
            this.active = r.readBoolean();
        } else {
            this.active = false;
        }
        if (header.getScore() >= 1.11f) {
            this.phase = r.readShort();
        } else {
            this.phase = 0;
        }
        // The stats block comes last, after phase, just as in writeState.
        this.stats.readState(r);
    }

    public final void setName(String value) {
        this.displayName = value;
    }

    public final void setTurnCounter(short value) {
        this.turnCounter = value;
    }

    public final void setActive(boolean value) {
        this.active = value;
    }

    public final short getPhase() {
        return this.phase;
    }

    public final void setBalance(int value) {
        this.balance = value;
    }

    public final void setPhase(short value) {
        this.phase = value;
    }

    public final void setLastBonus(int value) {
        this.lastBonus = value;
    }

    public final void setTurn(short value) {
        this.turn = value;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final void setFacilityLevel(short value) {
        this.facilityLevel = value;
    }

    public final String getName() {
        return this.saveName;
    }

    public final void setScoutingLevel(short value) {
        this.scoutingLevel = value;
    }

    public final void setStaffLevel(short value) {
        this.staffLevel = value;
    }

    public final boolean isSaved() {
        return this.saved;
    }

    public final void markSaved() {
        this.saved = true;
    }

    public final void setCurrentPlayerId(short value) {
        this.currentPlayerId = value;
    }

    public final PlayerStats getStats() {
        return this.stats;
    }

    public final int getBalance() {
        return this.balance;
    }

    public final int getIncome() {
        return this.income;
    }

    public final int getExpenses() {
        return this.expenses;
    }

    public final int getLastBonus() {
        return this.lastBonus;
    }

    public final short getTurn() {
        return this.turn;
    }

    public final short getFacilityLevel() {
        return this.facilityLevel;
    }

    public final short getScoutingLevel() {
        return this.scoutingLevel;
    }

    public final short getStaffLevel() {
        return this.staffLevel;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void clearDirty() {
        this.dirty = false;
    }

    public final short getCurrentPlayerId() {
        return this.currentPlayerId;
    }

    /**
     * With no current club, no new income or expenses are drawn and no match is recorded. The
     * bonus handoff and dirty flag still run.
     */
    public final void advanceTurn() {
        Squad sq = getCurrentPlayer();
        if (sq != null) {
            Pair lastMatch = sq.findLastMatch();
            boolean operational = false;
            if (lastMatch != null && lastMatch.getKind() == 1) {
                operational = true;
            }
            // Expenses are a base of 104000 plus two random parts. The player's total upkeep is
            // added only when the last match has kind 1.
            this.expenses = 104000 + SeasonManager.getInstance().randomBelow(175000) + SeasonManager.getInstance().randomBelow(500);
            if (operational) {
                this.expenses += SeasonManager.getInstance().getClub(this.currentPlayerId).getTotalUpkeep();
            }
            // Premium needs a last match whose side A belongs to the squad's owner and whose
            // kind is not 4.
            boolean premium = (lastMatch == null || lastMatch.getSquareA().getOwnerId() != sq.getOwnerId() || lastMatch.getKind() == 4) ? false : true;
            short rank = SeasonManager.getInstance().getTeam(getCurrentPlayer().getHomeId()).rankOf(this.currentPlayerId);
            // The first term simplifies to 100000 * (1 + 2 * homeId). Example: homeId 1 and rank 3
            // give 300000 + 10000 * 15 = 450000, plus the random part.
            this.income = 100000 * (5 - (4 - (getCurrentPlayer().getHomeId() * 2))) + 10000 * (18 - rank) + SeasonManager.getInstance().randomBelow(125000);
            if (premium) {
                // Same example with premium: 25 * (15000 + 45000 - 15000) = 1125000 more.
                this.income += 25 * ((18 - rank) * 1000 + 45000 - (getCurrentPlayer().getHomeId() * 15000));
            }
            // The match is recorded only after the money is drawn. recordRound ignores a null pair
            // and any kind other than 1.
            this.stats.recordRound(lastMatch);
        }
        // Runs on every call. If no club was found, the balance moves by the income and expenses
        // left from the previous call.
        this.balance = this.balance + this.income - this.expenses;
        this.lastBonus = this.pendingBonus;
        this.pendingBonus = 0;
        this.dirty = true;
    }

    public final Squad getCurrentPlayer() {
        // The club is fetched from the database by the stored id anew on each call, not cached.
        if (this.currentPlayerId >= 0) {
            return SeasonManager.getInstance().getDatabase().getClub(this.currentPlayerId);
        }
        return null;
    }
}
