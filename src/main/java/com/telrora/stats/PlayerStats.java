/*
 * Tracks the career player's match history: consecutive-result streaks overall, at home and away,
 * and the peak each streak has reached. It also keeps the biggest win, heaviest loss and highest
 * goal counts for and against, at home and away, each with the opponent's name, round and match
 * stage. recordRound changes these values one kind-1 match at a time, deciding home or away by
 * whether side A belongs to the current player. writeState and readState carry every field through
 * a SaveFile in one fixed order, and the getters only return stored values.
 */
package com.telrora.stats;

import com.telrora.core.SeasonManager;

public final class PlayerStats extends Record {
    /**
     * Streak counters have no initializer and start at 0. The overall counters change on every
     * recorded match, while a home or away counter changes only on matches from that side.
     * Example: away loss, then home win, then away loss leaves lossStreak 1 and awayLossStreak 2.
     */
    private short awayCleanSheetStreak;
    private short awayDrawStreak;
    private short awayLossStreak;
    private short awayScorelessStreak;
    private short awayUnbeatenStreak;
    private short awayWinStreak;
    private short awayWinlessStreak;
    /**
     * A best field is raised whenever its running counter goes above it, and recordRound never
     * lowers it, so it holds the peak reached so far.
     */
    private short bestAwayCleanSheetStreak;
    private short bestAwayDrawStreak;
    private short bestAwayLossStreak;
    private short bestAwayScorelessStreak;
    private short bestAwayUnbeatenStreak;
    private short bestAwayWinStreak;
    private short bestAwayWinlessStreak;
    private short bestCleanSheetStreak;
    private short bestDrawStreak;
    private short bestHomeCleanSheetStreak;
    private short bestHomeDrawStreak;
    private short bestHomeLossStreak;
    private short bestHomeScorelessStreak;
    private short bestHomeUnbeatenStreak;
    private short bestHomeWinStreak;
    private short bestHomeWinlessStreak;
    private short bestLossStreak;
    private short bestScorelessStreak;
    private short bestUnbeatenStreak;
    private short bestWinStreak;
    private short bestWinlessStreak;
    private short cleanSheetStreak;
    private short drawStreak;
    private short homeCleanSheetStreak;
    private short homeDrawStreak;
    private short homeLossStreak;
    private short homeScorelessStreak;
    private short homeUnbeatenStreak;
    private short homeWinStreak;
    private short homeWinlessStreak;
    private short lossStreak;
    private short scorelessStreak;
    private short unbeatenStreak;
    private short winStreak;
    private short winlessStreak;
    /**
     * For is the player's goals and Against the opponent's. A best win is replaced only by a
     * strictly larger margin, so of two equal margins the first one stays. Example: after 3-1, a
     * 4-2 keeps 3-1 and a 5-1 replaces it.
     */
    private short bestHomeWinFor = 0;
    private short bestHomeWinAgainst = 0;
    /**
     * Opponent names start empty and are filled from the opposing side's getName when a record is
     * set.
     */
    private String bestHomeWinOpponent = "";
    /**
     * The Round value comes from SeasonManager.getRound and the Match value from the pair's
     * getStage, both taken at the moment the record is set.
     */
    private short bestHomeWinRound = 0;
    private short bestHomeWinMatch = 0;
    private short bestAwayWinFor = 0;
    private short bestAwayWinAgainst = 0;
    private String bestAwayWinOpponent = "";
    private short bestAwayWinRound = 0;
    private short bestAwayWinMatch = 0;
    /**
     * A loss margin is Against minus For. As with wins, only a strictly larger margin replaces the
     * stored one.
     */
    private short worstHomeLossFor = 0;
    private short worstHomeLossAgainst = 0;
    private String worstHomeLossOpponent = "";
    private short worstHomeLossRound = 0;
    private short worstHomeLossMatch = 0;
    private short worstAwayLossFor = 0;
    private short worstAwayLossAgainst = 0;
    private String worstAwayLossOpponent = "";
    private short worstAwayLossRound = 0;
    private short worstAwayLossMatch = 0;
    /**
     * Each highest value keeps the largest single goal count and is replaced only when strictly
     * exceeded. Because these start at 0, a match with no goals on that side never sets one.
     */
    private short highestHomeFor = 0;
    private String highestHomeOpponent = "";
    private short highestHomeRound = 0;
    private short highestHomeMatch = 0;
    private short highestAwayFor = 0;
    private String highestAwayForOpponent = "";
    private short highestAwayForRound = 0;
    private short highestAwayForMatch = 0;
    private short highestHomeAgainst = 0;
    private String highestHomeAgainstOpponent = "";
    private short highestHomeAgainstRound = 0;
    private short highestHomeAgainstMatch = 0;
    private short highestAwayAgainst = 0;
    private String highestAwayAgainstOpponent = "";
    private short highestAwayAgainstRound = 0;
    private short highestAwayAgainstMatch = 0;

    public final short getBestHomeWinFor() {
        return this.bestHomeWinFor;
    }

    public final short getBestHomeWinAgainst() {
        return this.bestHomeWinAgainst;
    }

    public final String getBestHomeWinOpponent() {
        return this.bestHomeWinOpponent;
    }

    public final short getBestHomeWinRound() {
        return this.bestHomeWinRound;
    }

    public final short getBestHomeWinMatch() {
        return this.bestHomeWinMatch;
    }

    public final short getBestAwayWinFor() {
        return this.bestAwayWinFor;
    }

    public final short getBestAwayWinAgainst() {
        return this.bestAwayWinAgainst;
    }

    public final String getBestAwayWinOpponent() {
        return this.bestAwayWinOpponent;
    }

    public final short getBestAwayWinRound() {
        return this.bestAwayWinRound;
    }

    public final short getBestAwayWinMatch() {
        return this.bestAwayWinMatch;
    }

    public final short getWorstHomeLossFor() {
        return this.worstHomeLossFor;
    }

    public final short getWorstHomeLossAgainst() {
        return this.worstHomeLossAgainst;
    }

    public final String getWorstHomeLossOpponent() {
        return this.worstHomeLossOpponent;
    }

    public final short getWorstHomeLossRound() {
        return this.worstHomeLossRound;
    }

    public final short getWorstHomeLossMatch() {
        return this.worstHomeLossMatch;
    }

    public final short getWorstAwayLossFor() {
        return this.worstAwayLossFor;
    }

    public final short getWorstAwayLossAgainst() {
        return this.worstAwayLossAgainst;
    }

    public final String getWorstAwayLossOpponent() {
        return this.worstAwayLossOpponent;
    }

    public final short getWorstAwayLossRound() {
        return this.worstAwayLossRound;
    }

    public final short getWorstAwayLossMatch() {
        return this.worstAwayLossMatch;
    }

    public final short getHighestHomeFor() {
        return this.highestHomeFor;
    }

    public final String getHighestHomeOpponent() {
        return this.highestHomeOpponent;
    }

    public final short getHighestHomeRound() {
        return this.highestHomeRound;
    }

    public final short getHighestHomeMatch() {
        return this.highestHomeMatch;
    }

    public final short getHighestAwayFor() {
        return this.highestAwayFor;
    }

    public final String getHighestAwayForOpponent() {
        return this.highestAwayForOpponent;
    }

    public final short getHighestAwayForRound() {
        return this.highestAwayForRound;
    }

    public final short getHighestAwayForMatch() {
        return this.highestAwayForMatch;
    }

    public final short getHighestHomeAgainst() {
        return this.highestHomeAgainst;
    }

    public final String getHighestHomeAgainstOpponent() {
        return this.highestHomeAgainstOpponent;
    }

    public final short getHighestHomeAgainstRound() {
        return this.highestHomeAgainstRound;
    }

    public final short getHighestHomeAgainstMatch() {
        return this.highestHomeAgainstMatch;
    }

    public final short getHighestAwayAgainst() {
        return this.highestAwayAgainst;
    }

    public final String getHighestAwayAgainstOpponent() {
        return this.highestAwayAgainstOpponent;
    }

    public final short getHighestAwayAgainstRound() {
        return this.highestAwayAgainstRound;
    }

    public final short getHighestAwayAgainstMatch() {
        return this.highestAwayAgainstMatch;
    }

    /**
     * Running streaks hold only matches passed to recordRound since construction or the last
     * readState, which overwrites them.
     */
    public final short getWinStreak() {
        return this.winStreak;
    }

    public final short getHomeWinStreak() {
        return this.homeWinStreak;
    }

    public final short getAwayWinStreak() {
        return this.awayWinStreak;
    }

    public final short getLossStreak() {
        return this.lossStreak;
    }

    public final short getHomeLossStreak() {
        return this.homeLossStreak;
    }

    public final short getAwayLossStreak() {
        return this.awayLossStreak;
    }

    public final short getDrawStreak() {
        return this.drawStreak;
    }

    public final short getHomeDrawStreak() {
        return this.homeDrawStreak;
    }

    public final short getAwayDrawStreak() {
        return this.awayDrawStreak;
    }

    public final short getWinlessStreak() {
        return this.winlessStreak;
    }

    public final short getHomeWinlessStreak() {
        return this.homeWinlessStreak;
    }

    public final short getAwayWinlessStreak() {
        return this.awayWinlessStreak;
    }

    public final short getUnbeatenStreak() {
        return this.unbeatenStreak;
    }

    public final short getHomeUnbeatenStreak() {
        return this.homeUnbeatenStreak;
    }

    public final short getAwayUnbeatenStreak() {
        return this.awayUnbeatenStreak;
    }

    public final short getCleanSheetStreak() {
        return this.cleanSheetStreak;
    }

    public final short getHomeCleanSheetStreak() {
        return this.homeCleanSheetStreak;
    }

    public final short getAwayCleanSheetStreak() {
        return this.awayCleanSheetStreak;
    }

    public final short getScorelessStreak() {
        return this.scorelessStreak;
    }

    public final short getHomeScorelessStreak() {
        return this.homeScorelessStreak;
    }

    public final short getAwayScorelessStreak() {
        return this.awayScorelessStreak;
    }

    public final short getBestWinStreak() {
        return this.bestWinStreak;
    }

    public final short getBestHomeWinStreak() {
        return this.bestHomeWinStreak;
    }

    public final short getBestAwayWinStreak() {
        return this.bestAwayWinStreak;
    }

    public final short getBestLossStreak() {
        return this.bestLossStreak;
    }

    public final short getBestHomeLossStreak() {
        return this.bestHomeLossStreak;
    }

    public final short getBestAwayLossStreak() {
        return this.bestAwayLossStreak;
    }

    public final short getBestDrawStreak() {
        return this.bestDrawStreak;
    }

    public final short getBestHomeDrawStreak() {
        return this.bestHomeDrawStreak;
    }

    public final short getBestAwayDrawStreak() {
        return this.bestAwayDrawStreak;
    }

    public final short getBestWinlessStreak() {
        return this.bestWinlessStreak;
    }

    public final short getBestHomeWinlessStreak() {
        return this.bestHomeWinlessStreak;
    }

    public final short getBestAwayWinlessStreak() {
        return this.bestAwayWinlessStreak;
    }

    public final short getBestUnbeatenStreak() {
        return this.bestUnbeatenStreak;
    }

    public final short getBestHomeUnbeatenStreak() {
        return this.bestHomeUnbeatenStreak;
    }

    public final short getBestAwayUnbeatenStreak() {
        return this.bestAwayUnbeatenStreak;
    }

    public final short getBestCleanSheetStreak() {
        return this.bestCleanSheetStreak;
    }

    public final short getBestHomeCleanSheetStreak() {
        return this.bestHomeCleanSheetStreak;
    }

    public final short getBestAwayCleanSheetStreak() {
        return this.bestAwayCleanSheetStreak;
    }

    public final short getBestScorelessStreak() {
        return this.bestScorelessStreak;
    }

    public final short getBestHomeScorelessStreak() {
        return this.bestHomeScorelessStreak;
    }

    public final short getBestAwayScorelessStreak() {
        return this.bestAwayScorelessStreak;
    }

    /**
     * Call this once per played match. Nothing here records which matches were already counted, so
     * passing the same pair twice counts it twice.
     */
    public final void recordRound(Pair played) {
        // A null pair or any kind other than 1 leaves every field unchanged.
        if (played != null && played.getKind() == 1) {
            short playerId = SeasonManager.getInstance().getCareer().getCurrentPlayerId();
            // When the current player owns side A, the match counts as home: dx is the player's
            // goals and dy the opponent's. Any other owner of side A sends the match to the away
            // code below with those roles swapped; side B's owner is never checked.
            if (played.getSquareA().getOwnerId() == playerId) {
                // A clean sheet needs the opponent, dy, at zero. Any conceded goal resets both the
                // overall and home counters.
                if (played.getDy() == 0) {
                    // The casts to short wrap past 32767 rather than stopping there.
                    this.cleanSheetStreak = (short) (this.cleanSheetStreak + 1);
                    this.homeCleanSheetStreak = (short) (this.homeCleanSheetStreak + 1);
                    if (this.bestCleanSheetStreak < this.cleanSheetStreak) {
                        this.bestCleanSheetStreak = this.cleanSheetStreak;
                    }
                    if (this.bestHomeCleanSheetStreak < this.homeCleanSheetStreak) {
                        this.bestHomeCleanSheetStreak = this.homeCleanSheetStreak;
                    }
                } else {
                    this.cleanSheetStreak = (short) 0;
                    this.homeCleanSheetStreak = (short) 0;
                }
                // Scoreless counts matches in which the player, dx, scored nothing.
                if (played.getDx() == 0) {
                    this.scorelessStreak = (short) (this.scorelessStreak + 1);
                    this.homeScorelessStreak = (short) (this.homeScorelessStreak + 1);
                    if (this.bestScorelessStreak < this.scorelessStreak) {
                        this.bestScorelessStreak = this.scorelessStreak;
                    }
                    if (this.bestHomeScorelessStreak < this.homeScorelessStreak) {
                        this.bestHomeScorelessStreak = this.homeScorelessStreak;
                    }
                } else {
                    this.scorelessStreak = (short) 0;
                    this.homeScorelessStreak = (short) 0;
                }
                // Goal records are checked before the result, so they update on wins, losses and
                // draws alike.
                if (this.highestHomeAgainst < played.getDy()) {
                    this.highestHomeAgainst = played.getDy();
                    this.highestHomeAgainstOpponent = played.getSquareB().getName();
                    this.highestHomeAgainstRound = SeasonManager.getInstance().getRound();
                    this.highestHomeAgainstMatch = played.getStage();
                }
                if (this.highestHomeFor < played.getDx()) {
                    this.highestHomeFor = played.getDx();
                    this.highestHomeOpponent = played.getSquareB().getName();
                    this.highestHomeRound = SeasonManager.getInstance().getRound();
                    this.highestHomeMatch = played.getStage();
                }
                // Exactly one of win, loss or draw runs, and each of them returns. The away code
                // below is therefore never reached for a home match.
                if (played.getDx() > played.getDy()) {
                    // The stored record starts at 0-0, a margin of 0, so the first home win of any
                    // margin is recorded.
                    if (this.bestHomeWinFor - this.bestHomeWinAgainst < played.getDx() - played.getDy()) {
                        this.bestHomeWinFor = played.getDx();
                        this.bestHomeWinAgainst = played.getDy();
                        this.bestHomeWinOpponent = played.getSquareB().getName();
                        this.bestHomeWinRound = SeasonManager.getInstance().getRound();
                        this.bestHomeWinMatch = played.getStage();
                    }
                    // A win extends the win and unbeaten streaks and resets loss, draw and
                    // winless. The away counters are left alone.
                    this.winStreak = (short) (this.winStreak + 1);
                    this.homeWinStreak = (short) (this.homeWinStreak + 1);
                    this.homeLossStreak = (short) 0;
                    this.lossStreak = (short) 0;
                    this.drawStreak = (short) 0;
                    this.homeDrawStreak = (short) 0;
                    this.unbeatenStreak = (short) (this.unbeatenStreak + 1);
                    this.homeUnbeatenStreak = (short) (this.homeUnbeatenStreak + 1);
                    this.winlessStreak = (short) 0;
                    this.homeWinlessStreak = (short) 0;
                    // The bests are compared after all counters are updated, so they include this
                    // match.
                    if (this.unbeatenStreak > this.bestUnbeatenStreak) {
                        this.bestUnbeatenStreak = this.unbeatenStreak;
                    }
                    if (this.homeUnbeatenStreak > this.bestHomeUnbeatenStreak) {
                        this.bestHomeUnbeatenStreak = this.homeUnbeatenStreak;
                    }
                    if (this.winStreak > this.bestWinStreak) {
                        this.bestWinStreak = this.winStreak;
                    }
                    if (this.homeWinStreak > this.bestHomeWinStreak) {
                        this.bestHomeWinStreak = this.homeWinStreak;
                        return;
                    }
                    return;
                } else if (played.getDy() > played.getDx()) {
                    // Example: with a stored 1-3 (margin 2), a 0-3 (margin 3) replaces it and a
                    // 2-4 (margin 2) does not.
                    if (this.worstHomeLossAgainst - this.worstHomeLossFor < played.getDy() - played.getDx()) {
                        this.worstHomeLossFor = played.getDx();
                        this.worstHomeLossAgainst = played.getDy();
                        this.worstHomeLossOpponent = played.getSquareB().getName();
                        this.worstHomeLossRound = SeasonManager.getInstance().getRound();
                        this.worstHomeLossMatch = played.getStage();
                    }
                    // A loss resets the win, draw and unbeaten streaks and extends loss and
                    // winless.
                    this.winStreak = (short) 0;
                    this.homeWinStreak = (short) 0;
                    this.lossStreak = (short) (this.lossStreak + 1);
                    this.homeLossStreak = (short) (this.homeLossStreak + 1);
                    this.drawStreak = (short) 0;
                    this.homeDrawStreak = (short) 0;
                    this.unbeatenStreak = (short) 0;
                    this.homeUnbeatenStreak = (short) 0;
                    this.winlessStreak = (short) (this.winlessStreak + 1);
                    this.homeWinlessStreak = (short) (this.homeWinlessStreak + 1);
                    if (this.winlessStreak > this.bestWinlessStreak) {
                        this.bestWinlessStreak = this.winlessStreak;
                    }
                    if (this.homeWinlessStreak > this.bestHomeWinlessStreak) {
                        this.bestHomeWinlessStreak = this.homeWinlessStreak;
                    }
                    if (this.lossStreak > this.bestLossStreak) {
                        this.bestLossStreak = this.lossStreak;
                    }
                    if (this.homeLossStreak > this.bestHomeLossStreak) {
                        this.bestHomeLossStreak = this.homeLossStreak;
                        return;
                    }
                    return;
                } else {
                    // A draw extends draw, unbeaten and winless together and resets win and loss.
                    this.winStreak = (short) 0;
                    this.homeWinStreak = (short) 0;
                    this.homeLossStreak = (short) 0;
                    this.lossStreak = (short) 0;
                    this.drawStreak = (short) (this.drawStreak + 1);
                    this.homeDrawStreak = (short) (this.homeDrawStreak + 1);
                    this.unbeatenStreak = (short) (this.unbeatenStreak + 1);
                    this.homeUnbeatenStreak = (short) (this.homeUnbeatenStreak + 1);
                    this.winlessStreak = (short) (this.winlessStreak + 1);
                    this.homeWinlessStreak = (short) (this.homeWinlessStreak + 1);
                    if (this.unbeatenStreak > this.bestUnbeatenStreak) {
                        this.bestUnbeatenStreak = this.unbeatenStreak;
                    }
                    if (this.homeUnbeatenStreak > this.bestHomeUnbeatenStreak) {
                        this.bestHomeUnbeatenStreak = this.homeUnbeatenStreak;
                    }
                    if (this.winlessStreak > this.bestWinlessStreak) {
                        this.bestWinlessStreak = this.winlessStreak;
                    }
                    if (this.homeWinlessStreak > this.bestHomeWinlessStreak) {
                        this.bestHomeWinlessStreak = this.homeWinlessStreak;
                    }
                    if (this.drawStreak > this.bestDrawStreak) {
                        this.bestDrawStreak = this.drawStreak;
                    }
                    if (this.homeDrawStreak > this.bestHomeDrawStreak) {
                        this.bestHomeDrawStreak = this.homeDrawStreak;
                        return;
                    }
                    return;
                }
            }
            // Away match: the player is side B, so a clean sheet means side A, dx, scored nothing.
            if (played.getDx() == 0) {
                this.cleanSheetStreak = (short) (this.cleanSheetStreak + 1);
                this.awayCleanSheetStreak = (short) (this.awayCleanSheetStreak + 1);
                if (this.bestCleanSheetStreak < this.cleanSheetStreak) {
                    this.bestCleanSheetStreak = this.cleanSheetStreak;
                }
                if (this.bestAwayCleanSheetStreak < this.awayCleanSheetStreak) {
                    this.bestAwayCleanSheetStreak = this.awayCleanSheetStreak;
                }
            } else {
                this.cleanSheetStreak = (short) 0;
                this.awayCleanSheetStreak = (short) 0;
            }
            // Scoreless away means the player's own goals, dy, were zero.
            if (played.getDy() == 0) {
                this.scorelessStreak = (short) (this.scorelessStreak + 1);
                this.awayScorelessStreak = (short) (this.awayScorelessStreak + 1);
                if (this.bestScorelessStreak < this.scorelessStreak) {
                    this.bestScorelessStreak = this.scorelessStreak;
                }
                if (this.bestAwayScorelessStreak < this.awayScorelessStreak) {
                    this.bestAwayScorelessStreak = this.awayScorelessStreak;
                }
            } else {
                this.scorelessStreak = (short) 0;
                this.awayScorelessStreak = (short) 0;
            }
            // Away records name side A as the opponent, and the goal roles of dx and dy are
            // swapped from the home code.
            if (this.highestAwayAgainst < played.getDx()) {
                this.highestAwayAgainst = played.getDx();
                this.highestAwayAgainstOpponent = played.getSquareA().getName();
                this.highestAwayAgainstRound = SeasonManager.getInstance().getRound();
                this.highestAwayAgainstMatch = played.getStage();
            }
            if (this.highestAwayFor < played.getDy()) {
                this.highestAwayFor = played.getDy();
                this.highestAwayForOpponent = played.getSquareA().getName();
                this.highestAwayForRound = SeasonManager.getInstance().getRound();
                this.highestAwayForMatch = played.getStage();
            }
            // An away win is dy greater than dx. Its margin is dy minus dx, stored with For = dy
            // and Against = dx.
            if (played.getDy() > played.getDx()) {
                if (this.bestAwayWinFor - this.bestAwayWinAgainst < played.getDy() - played.getDx()) {
                    this.bestAwayWinFor = played.getDy();
                    this.bestAwayWinAgainst = played.getDx();
                    this.bestAwayWinOpponent = played.getSquareA().getName();
                    this.bestAwayWinRound = SeasonManager.getInstance().getRound();
                    this.bestAwayWinMatch = played.getStage();
                }
                this.winStreak = (short) (this.winStreak + 1);
                this.awayWinStreak = (short) (this.awayWinStreak + 1);
                this.awayLossStreak = (short) 0;
                this.lossStreak = (short) 0;
                this.drawStreak = (short) 0;
                this.awayDrawStreak = (short) 0;
                this.unbeatenStreak = (short) (this.unbeatenStreak + 1);
                this.awayUnbeatenStreak = (short) (this.awayUnbeatenStreak + 1);
                this.winlessStreak = (short) 0;
                this.awayWinlessStreak = (short) 0;
                if (this.unbeatenStreak > this.bestUnbeatenStreak) {
                    this.bestUnbeatenStreak = this.unbeatenStreak;
                }
                if (this.awayUnbeatenStreak > this.bestAwayUnbeatenStreak) {
                    this.bestAwayUnbeatenStreak = this.awayUnbeatenStreak;
                }
                if (this.winStreak > this.bestWinStreak) {
                    this.bestWinStreak = this.winStreak;
                }
                if (this.awayWinStreak > this.bestAwayWinStreak) {
                    this.bestAwayWinStreak = this.awayWinStreak;
                    return;
                }
                return;
            } else if (played.getDx() > played.getDy()) {
                // An away loss margin is dx minus dy, stored with For = dy and Against = dx, so
                // Against minus For still gives the margin.
                if (this.worstAwayLossAgainst - this.worstAwayLossFor < played.getDx() - played.getDy()) {
                    this.worstAwayLossFor = played.getDy();
                    this.worstAwayLossAgainst = played.getDx();
                    this.worstAwayLossOpponent = played.getSquareA().getName();
                    this.worstAwayLossRound = SeasonManager.getInstance().getRound();
                    this.worstAwayLossMatch = played.getStage();
                }
                this.winStreak = (short) 0;
                this.awayWinStreak = (short) 0;
                this.awayLossStreak = (short) (this.awayLossStreak + 1);
                this.lossStreak = (short) (this.lossStreak + 1);
                this.drawStreak = (short) 0;
                this.awayDrawStreak = (short) 0;
                this.unbeatenStreak = (short) 0;
                this.awayUnbeatenStreak = (short) 0;
                this.winlessStreak = (short) (this.winlessStreak + 1);
                this.awayWinlessStreak = (short) (this.awayWinlessStreak + 1);
                if (this.winlessStreak > this.bestWinlessStreak) {
                    this.bestWinlessStreak = this.winlessStreak;
                }
                if (this.awayWinlessStreak > this.bestAwayWinlessStreak) {
                    this.bestAwayWinlessStreak = this.awayWinlessStreak;
                }
                if (this.lossStreak > this.bestLossStreak) {
                    this.bestLossStreak = this.lossStreak;
                }
                if (this.awayLossStreak > this.bestAwayLossStreak) {
                    this.bestAwayLossStreak = this.awayLossStreak;
                    return;
                }
                return;
            } else {
                // An away draw has dx equal to dy. The counters change as in the home draw, but on
                // the away set.
                this.winStreak = (short) 0;
                this.awayWinStreak = (short) 0;
                this.awayLossStreak = (short) 0;
                this.lossStreak = (short) 0;
                this.drawStreak = (short) (this.drawStreak + 1);
                this.awayDrawStreak = (short) (this.awayDrawStreak + 1);
                this.unbeatenStreak = (short) (this.unbeatenStreak + 1);
                this.awayUnbeatenStreak = (short) (this.awayUnbeatenStreak + 1);
                this.winlessStreak = (short) (this.winlessStreak + 1);
                this.awayWinlessStreak = (short) (this.awayWinlessStreak + 1);
                if (this.unbeatenStreak > this.bestUnbeatenStreak) {
                    this.bestUnbeatenStreak = this.unbeatenStreak;
                }
                if (this.awayUnbeatenStreak > this.bestAwayUnbeatenStreak) {
                    this.bestAwayUnbeatenStreak = this.awayUnbeatenStreak;
                }
                if (this.winlessStreak > this.bestWinlessStreak) {
                    this.bestWinlessStreak = this.winlessStreak;
                }
                if (this.awayWinlessStreak > this.bestAwayWinlessStreak) {
                    this.bestAwayWinlessStreak = this.awayWinlessStreak;
                }
                if (this.drawStreak > this.bestDrawStreak) {
                    this.bestDrawStreak = this.drawStreak;
                }
                if (this.awayDrawStreak > this.bestAwayDrawStreak) {
                    this.bestAwayDrawStreak = this.awayDrawStreak;
                    return;
                }
                return;
            }
        }
    }

    /**
     * Writes 78 values in a fixed order: four margin records of five fields, four highest records
     * of four fields, then the 21 running streaks and the 21 bests. Each streak group goes
     * overall, home, away. readState must follow the same order.
     */
    public final void writeState(SaveFile writer) {
        writer.writeShort(this.bestHomeWinFor);
        writer.writeShort(this.bestHomeWinAgainst);
        writer.writeString(this.bestHomeWinOpponent);
        writer.writeShort(this.bestHomeWinRound);
        writer.writeShort(this.bestHomeWinMatch);
        writer.writeShort(this.bestAwayWinFor);
        writer.writeShort(this.bestAwayWinAgainst);
        writer.writeString(this.bestAwayWinOpponent);
        writer.writeShort(this.bestAwayWinRound);
        writer.writeShort(this.bestAwayWinMatch);
        writer.writeShort(this.worstHomeLossFor);
        writer.writeShort(this.worstHomeLossAgainst);
        writer.writeString(this.worstHomeLossOpponent);
        writer.writeShort(this.worstHomeLossRound);
        writer.writeShort(this.worstHomeLossMatch);
        writer.writeShort(this.worstAwayLossFor);
        writer.writeShort(this.worstAwayLossAgainst);
        writer.writeString(this.worstAwayLossOpponent);
        writer.writeShort(this.worstAwayLossRound);
        writer.writeShort(this.worstAwayLossMatch);
        writer.writeShort(this.highestHomeFor);
        writer.writeString(this.highestHomeOpponent);
        writer.writeShort(this.highestHomeRound);
        writer.writeShort(this.highestHomeMatch);
        writer.writeShort(this.highestAwayFor);
        writer.writeString(this.highestAwayForOpponent);
        writer.writeShort(this.highestAwayForRound);
        writer.writeShort(this.highestAwayForMatch);
        writer.writeShort(this.highestHomeAgainst);
        writer.writeString(this.highestHomeAgainstOpponent);
        writer.writeShort(this.highestHomeAgainstRound);
        writer.writeShort(this.highestHomeAgainstMatch);
        writer.writeShort(this.highestAwayAgainst);
        writer.writeString(this.highestAwayAgainstOpponent);
        writer.writeShort(this.highestAwayAgainstRound);
        writer.writeShort(this.highestAwayAgainstMatch);
        writer.writeShort(this.winStreak);
        writer.writeShort(this.homeWinStreak);
        writer.writeShort(this.awayWinStreak);
        writer.writeShort(this.lossStreak);
        writer.writeShort(this.homeLossStreak);
        writer.writeShort(this.awayLossStreak);
        writer.writeShort(this.drawStreak);
        writer.writeShort(this.homeDrawStreak);
        writer.writeShort(this.awayDrawStreak);
        writer.writeShort(this.winlessStreak);
        writer.writeShort(this.homeWinlessStreak);
        writer.writeShort(this.awayWinlessStreak);
        writer.writeShort(this.unbeatenStreak);
        writer.writeShort(this.homeUnbeatenStreak);
        writer.writeShort(this.awayUnbeatenStreak);
        writer.writeShort(this.cleanSheetStreak);
        writer.writeShort(this.homeCleanSheetStreak);
        writer.writeShort(this.awayCleanSheetStreak);
        writer.writeShort(this.scorelessStreak);
        writer.writeShort(this.homeScorelessStreak);
        writer.writeShort(this.awayScorelessStreak);
        writer.writeShort(this.bestWinStreak);
        writer.writeShort(this.bestHomeWinStreak);
        writer.writeShort(this.bestAwayWinStreak);
        writer.writeShort(this.bestLossStreak);
        writer.writeShort(this.bestHomeLossStreak);
        writer.writeShort(this.bestAwayLossStreak);
        writer.writeShort(this.bestDrawStreak);
        writer.writeShort(this.bestHomeDrawStreak);
        writer.writeShort(this.bestAwayDrawStreak);
        writer.writeShort(this.bestWinlessStreak);
        writer.writeShort(this.bestHomeWinlessStreak);
        writer.writeShort(this.bestAwayWinlessStreak);
        writer.writeShort(this.bestUnbeatenStreak);
        writer.writeShort(this.bestHomeUnbeatenStreak);
        writer.writeShort(this.bestAwayUnbeatenStreak);
        writer.writeShort(this.bestCleanSheetStreak);
        writer.writeShort(this.bestHomeCleanSheetStreak);
        writer.writeShort(this.bestAwayCleanSheetStreak);
        writer.writeShort(this.bestScorelessStreak);
        writer.writeShort(this.bestHomeScorelessStreak);
        writer.writeShort(this.bestAwayScorelessStreak);
    }

    /**
     * Takes no header and reads all 78 values unconditionally. Reading one out of order would
     * shift every value after it.
     */
    public final void readState(SaveFile reader) {
        this.bestHomeWinFor = reader.readShort();
        this.bestHomeWinAgainst = reader.readShort();
        this.bestHomeWinOpponent = reader.readLine();
        this.bestHomeWinRound = reader.readShort();
        this.bestHomeWinMatch = reader.readShort();
        this.bestAwayWinFor = reader.readShort();
        this.bestAwayWinAgainst = reader.readShort();
        this.bestAwayWinOpponent = reader.readLine();
        this.bestAwayWinRound = reader.readShort();
        this.bestAwayWinMatch = reader.readShort();
        this.worstHomeLossFor = reader.readShort();
        this.worstHomeLossAgainst = reader.readShort();
        this.worstHomeLossOpponent = reader.readLine();
        this.worstHomeLossRound = reader.readShort();
        this.worstHomeLossMatch = reader.readShort();
        this.worstAwayLossFor = reader.readShort();
        this.worstAwayLossAgainst = reader.readShort();
        this.worstAwayLossOpponent = reader.readLine();
        this.worstAwayLossRound = reader.readShort();
        this.worstAwayLossMatch = reader.readShort();
        this.highestHomeFor = reader.readShort();
        this.highestHomeOpponent = reader.readLine();
        this.highestHomeRound = reader.readShort();
        this.highestHomeMatch = reader.readShort();
        this.highestAwayFor = reader.readShort();
        this.highestAwayForOpponent = reader.readLine();
        this.highestAwayForRound = reader.readShort();
        this.highestAwayForMatch = reader.readShort();
        this.highestHomeAgainst = reader.readShort();
        this.highestHomeAgainstOpponent = reader.readLine();
        this.highestHomeAgainstRound = reader.readShort();
        this.highestHomeAgainstMatch = reader.readShort();
        this.highestAwayAgainst = reader.readShort();
        this.highestAwayAgainstOpponent = reader.readLine();
        this.highestAwayAgainstRound = reader.readShort();
        this.highestAwayAgainstMatch = reader.readShort();
        // Running streaks resume from the saved values, so a streak carries on across a save and
        // load.
        this.winStreak = reader.readShort();
        this.homeWinStreak = reader.readShort();
        this.awayWinStreak = reader.readShort();
        this.lossStreak = reader.readShort();
        this.homeLossStreak = reader.readShort();
        this.awayLossStreak = reader.readShort();
        this.drawStreak = reader.readShort();
        this.homeDrawStreak = reader.readShort();
        this.awayDrawStreak = reader.readShort();
        this.winlessStreak = reader.readShort();
        this.homeWinlessStreak = reader.readShort();
        this.awayWinlessStreak = reader.readShort();
        this.unbeatenStreak = reader.readShort();
        this.homeUnbeatenStreak = reader.readShort();
        this.awayUnbeatenStreak = reader.readShort();
        this.cleanSheetStreak = reader.readShort();
        this.homeCleanSheetStreak = reader.readShort();
        this.awayCleanSheetStreak = reader.readShort();
        this.scorelessStreak = reader.readShort();
        this.homeScorelessStreak = reader.readShort();
        this.awayScorelessStreak = reader.readShort();
        this.bestWinStreak = reader.readShort();
        this.bestHomeWinStreak = reader.readShort();
        this.bestAwayWinStreak = reader.readShort();
        this.bestLossStreak = reader.readShort();
        this.bestHomeLossStreak = reader.readShort();
        this.bestAwayLossStreak = reader.readShort();
        this.bestDrawStreak = reader.readShort();
        this.bestHomeDrawStreak = reader.readShort();
        this.bestAwayDrawStreak = reader.readShort();
        this.bestWinlessStreak = reader.readShort();
        this.bestHomeWinlessStreak = reader.readShort();
        this.bestAwayWinlessStreak = reader.readShort();
        this.bestUnbeatenStreak = reader.readShort();
        this.bestHomeUnbeatenStreak = reader.readShort();
        this.bestAwayUnbeatenStreak = reader.readShort();
        this.bestCleanSheetStreak = reader.readShort();
        this.bestHomeCleanSheetStreak = reader.readShort();
        this.bestAwayCleanSheetStreak = reader.readShort();
        this.bestScorelessStreak = reader.readShort();
        this.bestHomeScorelessStreak = reader.readShort();
        this.bestAwayScorelessStreak = reader.readShort();
    }
}
