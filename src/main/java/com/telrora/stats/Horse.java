package com.telrora.stats;

import com.telrora.core.SeasonManager;

import java.util.Vector;

/**
 * Per-horse state, saved and loaded field by field through SaveFile. Equality goes by horseId
 * alone.
 */
public final class Horse extends Record
{
  private short horseId = -1;
  private short level=1;
  private short position=2;
  private short fitness=10;
  private short state=1;
  private short lineupSpot=33;
  private String name = "Niemand";
  private short clubId = -1;
  private short recovery = 0;
  private short suspension1=0, suspension2, suspension3;
  private short yellowCards1=0, yellowCards3=0, yellowCards2=0;
  private boolean booked=false, resting=false;
  private short games = 0, totalGames = 0;
  private short goals=0;
  private short totalGoals=0, assists=0, totalAssists=0;
  private short age, extra, weeks, seasons, morale;
  private short totalPoints;
  private float gradeSum;
  private float tension;

  public Horse() {
    // Fresh horses get age 17 plus randomBelow(13). Morale and fitness are rolled near 10, the
    // point at which they add nothing in ratingFor and getMarketValue.
    age=(short)(17+SeasonManager.getInstance().randomBelow(13)); extra=0; weeks=0; seasons=(short)(1+SeasonManager.getInstance().randomBelow(2));
    morale=(short)(7+SeasonManager.getInstance().randomBelow(7));
    fitness=(short)(9+SeasonManager.getInstance().randomBelow(7));
    totalPoints=0; gradeSum=0; tension=0;
  }

  public Horse(String horseName) {
    // A null name falls back to the same default as the no-argument constructor.
    name = (horseName==null)?"Niemand":horseName;
    clubId = -1;
    recovery = 0;
    suspension1=0; suspension2=0; suspension3=0;
    yellowCards1=0; yellowCards3=0; yellowCards2=0;
    booked=false; resting=false; games = 0; totalGames = 0;
    goals=0; totalGoals=0; assists=0; totalAssists=0;
    age=(short)(17+SeasonManager.getInstance().randomBelow(13)); extra=0; weeks=0; seasons=(short)(1+SeasonManager.getInstance().randomBelow(2));
    morale=(short)(7+SeasonManager.getInstance().randomBelow(7));
    fitness=(short)(9+SeasonManager.getInstance().randomBelow(7));
    totalPoints=0; gradeSum=0; tension=0;
  }

  @Override
  public final boolean equals(Object obj)
  {
    return (obj instanceof Horse)?(((Horse)obj).getHorseId()==horseId):false;
  }

  /**
   * Fields are read in exactly the order save writes them, including yellowCards3 before
   * yellowCards2 and lineupSpot after gradeSum. A new field must go at the same position in both
   * methods, or every later value shifts.
   */
  public final void load(SaveFile saveFile)
  {
    horseId = saveFile.readShort();
    clubId = saveFile.readShort();
    level = saveFile.readShort();
    position = saveFile.readShort();
    fitness = saveFile.readShort();
    state = saveFile.readShort();
    recovery = saveFile.readShort();
    suspension1 = saveFile.readShort();
    suspension2 = saveFile.readShort();
    suspension3 = saveFile.readShort();
    yellowCards1 = saveFile.readShort();
    yellowCards3 = saveFile.readShort();
    yellowCards2 = saveFile.readShort();
    games = saveFile.readShort();
    totalGames = saveFile.readShort();
    goals = saveFile.readShort();
    totalGoals = saveFile.readShort();
    assists = saveFile.readShort();
    totalAssists = saveFile.readShort();
    age = saveFile.readShort(); extra = saveFile.readShort(); weeks = saveFile.readShort(); seasons = saveFile.readShort(); morale = saveFile.readShort();
    totalPoints = saveFile.readShort(); gradeSum = saveFile.readFloat();
    lineupSpot = saveFile.readShort();
    booked = saveFile.readBoolean();
    resting = saveFile.readBoolean();
    // The name is read up to the newline that writeString appends, so a newline inside a name
    // would break the read of tension that follows.
    name = saveFile.readLine();
    tension = saveFile.readFloat();
  }

  public final void save(SaveFile saveFile)
  {
    saveFile.writeShort(horseId);
    saveFile.writeShort(clubId);
    saveFile.writeShort(level);
    saveFile.writeShort(position);
    saveFile.writeShort(fitness);
    saveFile.writeShort(state);
    saveFile.writeShort(recovery);
    saveFile.writeShort(suspension1);
    saveFile.writeShort(suspension2);
    saveFile.writeShort(suspension3);
    saveFile.writeShort(yellowCards1);
    saveFile.writeShort(yellowCards3);
    saveFile.writeShort(yellowCards2);
    saveFile.writeShort(games);
    saveFile.writeShort(totalGames);
    saveFile.writeShort(goals);
    saveFile.writeShort(totalGoals);
    saveFile.writeShort(assists);
    saveFile.writeShort(totalAssists);
    saveFile.writeShort(age); saveFile.writeShort(extra); saveFile.writeShort(weeks); saveFile.writeShort(seasons); saveFile.writeShort(morale);
    saveFile.writeShort(totalPoints); saveFile.writeFloat(gradeSum);
    saveFile.writeShort(lineupSpot);
    saveFile.writeBoolean(booked);
    saveFile.writeBoolean(resting);
    saveFile.writeString(name);
    saveFile.writeFloat(tension);
  }

  public final void setHorseId(short newValue)
  {
    horseId = newValue;
  }

  public final short getHorseId()
  {
    return horseId;
  }

  public final void setClubId(short newValue)
  {
    clubId = newValue;
  }

  public final short getClubId()
  {
    return clubId;
  }

  public final void setLevel(short newValue)
  {
    level = newValue;
  }

  public final short getLevel()
  {
    return level;
  }

  /**
   * This works like ratingFor but uses level alone and has no floor. Example: level 4, position 2,
   * spot 15 (category 3) gives 2.
   */
  public final float getTypeFactor(short spot) {
    float val = (float)level;

    if (spot==1 && position!=1)
      val = 1;
    else if (getSpotCategory(spot)>=0 && getSpotCategory(spot)!=1 && spot!=33 && position==1)
      val = 1;
    else if (getSpotCategory(spot)>=0 && position!=getSpotCategory(spot))
      val /= 2;

    return val;
  }

  public final float getGradeSum() {
    return gradeSum;
  }

  public final boolean isBooked()
  {
    return booked;
  }

  public final void markBooked()
  {
    booked = true;
  }

  public final void setPosition(short newValue)
  {
    position = newValue;
  }

  public final short getPosition()
  {
    return position;
  }

  public final short getFitness()
  {
    return fitness;
  }

  public final short getState()
  {
    return state;
  }

  public final short getRecovery()
  {
    return recovery;
  }

  /**
   * Kinds 0 to 4 set state 2 and roll a recovery countdown, and kind 5 ends recovery at once. Any
   * other value sets state 2 but keeps the old recovery.
   */
  public final void startRecovery(short newValue)
  {
    state = 2;
    switch(newValue) {
      case 0:
        recovery = (short)(2+SeasonManager.getInstance().randomBelow(3));
        break;
      case 1:
        recovery = (short)(3+SeasonManager.getInstance().randomBelow(3));
        break;
      case 2:
        recovery = (short)(1+SeasonManager.getInstance().randomBelow(2));
        break;
      case 3:
        recovery = (short)(5+SeasonManager.getInstance().randomBelow(3));
        break;
      case 4:
        recovery = (short)(7+SeasonManager.getInstance().randomBelow(3));
        break;
      case 5:
        recovery = 0;
        state = 1;
        break;
    }
  }

  public final void setSuspension1(short newValue)
  {
    suspension1 = newValue;
  }

  public final short getSuspension1()
  {
    return suspension1;
  }

  public final void setSuspension2(short newValue)
  {
    suspension2 = newValue;
  }

  public final short getSuspension2()
  {
    return suspension2;
  }

  public final void setSuspension3(short newValue)
  {
    suspension3 = newValue;
  }

  public final short getSuspension3()
  {
    return suspension3;
  }

  /**
   * Kinds 1 to 3 select a suspension field, and anything else reads as 0.
   */
  public final short getSuspensionOf(short newValue) {
    switch(newValue) {
      case 1:
        return suspension1;
      case 2:
        return suspension2;
      case 3:
        return suspension3;
      default:
        return 0;
    }
  }

  public final void clearGames()
  {
    games = 0;
  }

  public final short getGames()
  {
    return games;
  }

  public final short getTotalGames()
  {
    return totalGames;
  }

  public final void clearTotalGames()
  {
    totalGames = 0;
  }

  public final void setYellowCards1(short newValue)
  {
    yellowCards1 = newValue;
  }

  public final short getYellowCards1()
  {
    return yellowCards1;
  }

  public final void setYellowCards2(short newValue)
  {
    yellowCards2 = newValue;
  }

  public final short getYellowCards2()
  {
    return yellowCards2;
  }

  public final void setYellowCards3(short newValue)
  {
    yellowCards3 = newValue;
  }

  public final short getYellowCards3()
  {
    return yellowCards3;
  }

  /**
   * With defaulted set, only whether the horse is booked in this match (1 or 0) is returned.
   * Otherwise indexes 1 to 3 pick a yellow card count and any other index gives 0.
   */
  public final short getYellowCards(short newValue, boolean defaulted)
  {
    return defaulted?((short)((booked)?1:0)):((newValue==1)?yellowCards1:((newValue==2)?yellowCards2:((newValue==3)?yellowCards3:(short)0)));
  }

  public final void setName(String newValue)
  {
    name = newValue;
  }

  public final String getName()
  {
    return name;
  }

  public final short getLineupSpot()
  {
    return lineupSpot;
  }

  public final void setLineupSpot(short newValue)
  {
    lineupSpot = newValue;
  }

  public final float getLineupRating()
  {
    return ratingFor(lineupSpot);
  }

  public final float ratingFor(short spot) {
    // Values outside the regular range fall back to the horse's own spot
    if (spot<=0||spot>=33)
      spot = lineupSpot;

    // Fitness and morale add their distance from 10 in tenths, with morale weighted by 0.33.
    // Example: fitness 14, morale 13, level 3 gives 3.499, which a position 2 horse at spot
    // 15 halves to about 1.75.
    float factor = (float)(fitness-10)/10f+(float)(morale-10)/10f*0.33f+(float)level;

    // If the fallback spot is 33 or 42, its category is -1 and none of these adjustments apply.
    if (spot==1 && position!=1)
      factor = 1;
    else if (getSpotCategory(spot)>=0 && getSpotCategory(spot)!=1 && spot!=33 && position==1)
      factor = 1;
    else if (getSpotCategory(spot)>=0 && position!=getSpotCategory(spot))
      factor /= 2;

    // A rating never drops below 1.
    if (factor<1)
      factor = 1;

    return factor;
  }

  public final void setResting(boolean newValue)
  {
    resting = newValue;
  }

  public final boolean isResting()
  {
    return resting;
  }

  public final short getGoals()
  {
    return goals;
  }

  public final void setGoals(short newValue)
  {
    goals = newValue;
  }

  public final short getTotalGoals()
  {
    return totalGoals;
  }

  public final void setTotalGoals(short newValue)
  {
    totalGoals = newValue;
  }

  public final short getAssists()
  {
    return assists;
  }

  public final void setAssists(short newValue)
  {
    assists = newValue;
  }

  public final short getTotalAssists()
  {
    return totalAssists;
  }

  public final void setTotalAssists(short newValue)
  {
    totalAssists = newValue;
  }

  public final short getAge()
  {
    return age;
  }

  public final void setAge(short newValue)
  {
    age = newValue;
  }

  public final short getExtraFlag() {
    return extra;
  }

  public final void setExtra(short newValue) {
    extra = newValue;
  }

  public final void setWeeks(short newValue)
  {
    weeks = newValue;
  }

  public final void setSeasons(short newValue)
  {
    seasons = newValue;
  }

  public final short getMorale()
  {
    return morale;
  }

  /**
   * Spot 1 is category 1, 2-11 is 2, 12-26 is 3 and 27-32 is 4. Everything else, 33 and 42
   * included, is -1. getCurrentSpotCategory repeats these bounds and must stay in step with them.
   */
  public static byte getSpotCategory(short newValue)
  {
    return (newValue==1) ? (byte)1 : ((newValue>=2 && newValue<=11) ? (byte)2 : ((newValue>=12 && newValue<=26) ? (byte)3 : ((newValue>=27 && newValue<=32) ? (byte)4 : (byte)-1)));
  }

  public final byte getCurrentSpotCategory()
  {
    short current = lineupSpot;
    return (current==1) ? (byte)1 : ((current>=2 && current<=11) ? (byte)2 : ((current>=12 && current<=26) ? (byte)3 : ((current>=27 && current<=32) ? (byte)4 : (byte)-1)));
  }

  public final int getMarketValue()
  {
    // Morale or fitness below 10 lowers the price. Example: morale 12, fitness 14, level
    // 3, age 20 gives (70000 + 260000 + 1000000) × 1.5 = 1995000.
    float value = (float)((morale-10)*35000)+(float)(fitness-10)*65000;
    switch(level)
    {
      case 2: value+=400000; break;
      case 3: value+=1000000; break;
      case 4: value+=3000000; break;
      case 5: value+=6000000; break;
      case 6: value+=10000000; break;
      case 7: value+=20000000; break;
      case 8: value+=30000000; break;
      case 9: value+=50000000; break;
      default: value+=100000; break;
    }
    value = (age<=18) ? (float)(value*1.75) : ((age<=21) ? (float)(value*1.50) : ((age<=24) ? (float)(value*1.25) : ((age<=28) ? (float)(value*1) : ((age<=32) ? (float)(value*0.75) : ((age<=35) ? (float)(value*0.5) : (float)(value*0.1))))));
    return Math.round(value);
  }

  public final int getSalary()
  {
    float value = 0;
    switch(level)
    {
      case 2: value=5000; break;
      case 3: value=10000; break;
      case 4: value=25000; break;
      case 5: value=40000; break;
      case 6: value=70000; break;
      case 7: value=110000; break;
      case 8: value=150000; break;
      case 9: value=190000; break;
      default: value=1000; break;
    }

    // Age scales the salary differently from the market value: 22 to 24 costs most.
    value = (age<=18) ? (float)(value*.75) : ((age<=21) ? (float)(value*.9) : ((age<=24) ? (float)(value*1.15) : ((age<=28) ? (float)(value*1) : ((age<=32) ? (float)(value*0.85) : ((age<=35) ? (float)(value*0.5) : (float)(value*0.3))))));

    // Example: level 3, age 20, fitness 14, morale 12, position 2 gives 9000 + 6000 + 5000 =
    // 20000.
    return Math.round(value)+(fitness+morale-20)*1000+position*2500;
  }

  /**
   * Stats change only when the horse's club belongs to the current league. The recovery, spot,
   * suspension and booking steps below run for every horse.
   */
  public final void applyMatchResult(Pair result) {
    if (currentClub().getHomeId()==SeasonManager.getInstance().getLeague()) {
      short moraleinc = 0;
      int conf = SeasonManager.getInstance().randomBelow(100);

      // This is added before fitness changes, so it uses the values held before the event.
      totalPoints += fitness+morale;

      // An event counts as a game only for a non-null result of a kind other than 4 at a spot
      // below 33 or exactly 42. A roll below 55 moves fitness by 1, 55 to 84 by 2, and anything
      // else leaves it.
      if (result!=null&&result.getKind()!=4&&(lineupSpot<33||lineupSpot==42)) {
        games++;
        totalGames++;
        // Below 8, fitness falls only on a further coin flip.
        if (fitness>7||(fitness<8&&SeasonManager.getInstance().randomBelow(100)<50)) {
          fitness -= (conf<55) ? 1 : ((conf<85) ? 2 : 0);
        }
      } else {
        fitness += (conf<55) ? 1 : ((conf<85) ? 2 : 0);
      }

      Squad club = currentClub();
      if (club!=null) {
        // Each fitness training step above 10 widens the gain by 5 points. At 14, a roll of 40-69
        // adds 1 and 70 or more adds 2. At 6, a roll of 40-79 takes 1 and 80 or more takes 2.
        if (club.getFitnessTraining()>10) {
          conf = (short)SeasonManager.getInstance().randomBelow(100);
          if (conf>=60-(club.getFitnessTraining()-10)*5)
            fitness += (conf<90-(club.getFitnessTraining()-10)*5) ? 1 : 2;
        } else if (club.getFitnessTraining()<10) {
          conf = (short)SeasonManager.getInstance().randomBelow(100);
          if (conf>=10+club.getFitnessTraining()*5)
            fitness -= (conf<50+club.getFitnessTraining()*5) ? 1 : 2;
        }

        // The morale training works the same way on morale, held in moraleinc until after the
        // result change.
        if (club.getMoraleTraining()>10) {
          conf = (short)SeasonManager.getInstance().randomBelow(100);
          moraleinc += (conf>=60-(club.getMoraleTraining()-10)*5) ? ((conf<90-(club.getMoraleTraining()-10)*5) ? 1 : 2) : 0;
        } else if (club.getMoraleTraining()<10) {
          conf = (short)SeasonManager.getInstance().randomBelow(100);
          if (conf>=10+club.getMoraleTraining()*5)
            moraleinc -= (conf<50+club.getMoraleTraining()*5) ? 1 : 2;
        }

        float dmul = .75f;
        switch(club.getTrainingFocus()) {
          case 0:
            dmul = .9f;
            break;
          case 1:
            dmul = ((position==2)||(position==1)) ? 1.25f : .75f;
            break;
          case 2:
            dmul = (position==4) ? 1.25f : .75f;
            break;
          case 3:
            dmul = (position==3) ? 1.25f : .75f;
            break;
        }

        // Example: attack 15, multiplier 1.25, age 25 gives 1.875 - 0.2 = 1.675. Horses under 19
        // gain extra.
        tension += ((float)club.getStrengthTraining()/10.0f)*dmul-(float)(age-19)/30;
      }

      // Bounds Fitness
      if (fitness<0)
        fitness = 0;
      else if (fitness>20)
        fitness = 20;

      if (result != null) {
        conf = SeasonManager.getInstance().randomBelow(100);

        int diff = (conf<55) ? 1 : ((conf<65) ? 2 : 0);

        // When side A's owner is this horse's club, the true weight map is used and Dx above Dy
        // raises morale. The other branch mirrors this.
        if (result.getSquareA().getOwnerId()==clubId) {
          Float weight = (Float)result.getWeightMap(true).get(new Integer(horseId));
          if (weight != null) gradeSum += weight.floatValue();

          if (result.getDx()>result.getDy())
            morale+=diff;
          else if (result.getDx()<result.getDy()) {
            if (morale>7||(morale<8&&SeasonManager.getInstance().randomBelow(100)<50))
              morale-=diff;
          }
        } else {
          Float weight = (Float)result.getWeightMap(false).get(new Integer(horseId));
          if (weight != null) gradeSum += weight.floatValue();

          if (result.getDx()<result.getDy())
            morale+=diff;
          else if (result.getDx()>result.getDy()) {
            if (morale>7||(morale<8&&SeasonManager.getInstance().randomBelow(100)<50))
              morale-=diff;
          }
        }
      }

      // Adding this after the result change lets the 0-20 clamp cover both.
      morale += moraleinc;

      // Bounds Morale
      if (morale<0)
        morale = 0;
      else if (morale>20)
        morale = 20;

    }

    // Recovery ticks down first, so state can return to 1 in the same event.
    if (recovery > 0)
      recovery--;

    // Spot 42 lasts for one event only.
    if (lineupSpot==42)
      lineupSpot = 33;

    if (state==2&&recovery==0)
      state = 1;

    // Suspension Update
    if (result!=null) {
      if (result.getKind()==1 && suspension1>0)
        suspension1--;
      if (result.getKind()==3 && suspension3>0)
        suspension3--;
      if (result.getKind()==2 && suspension2>0)
        suspension2--;
    }

    // A horse suspended for the current event slot, or recovering, is set back to spot 33.
    if (lineupSpot<33 && (getSuspensionOf(SeasonManager.getInstance().getDatabase().getSlot(SeasonManager.getInstance().getEventIndex()))>0||state==2))
      lineupSpot = 33;

    booked = false;
    resting = false;
  }

  /**
   * Returns the reason codes that fired: 0-1 age, 3-7 form, 8 tension.
   */
  public final Vector advanceSeason()
  {
    short area = currentClub().getTier();
    float mod;
    Float averagescore;
    Vector pairs = new Vector();
    short fc = 0;

    // The age rolls happen for every horse, but fc only takes effect in the current league. Age 20
    // with 8 games has a 25 percent chance, and age 34 has 30 percent.
    if (age<=24&&games>7&&(10+(23-age)*5>SeasonManager.getInstance().randomBelow(100))) {
      fc++;
      pairs.add(new Integer(0));
    }
    else if (age>32&&(10+(age-32)*10>SeasonManager.getInstance().randomBelow(100))) {
      fc--;
      pairs.add(new Integer(1));
    }

    if (currentClub().getHomeId()==SeasonManager.getInstance().getLeague()) {
      if (level>area-2&&position!=1&&games<8&&!currentClub().isAutoBalance()&&weeks<21&&SeasonManager.getInstance().randomBelow(100)<75) {
        fc--;
        pairs.add(new Integer(3));
      }
      // Example: an average of 2.0 gives a 55 percent chance up, and 4.5 gives a 40 percent chance
      // down.
      if (games>7) {
        averagescore = new Float(gradeSum/(float)games);
        if (averagescore.floatValue() < 3) {
          mod = (float)((double)Math.round((3.0-averagescore.floatValue())*45.0));
          if (10+mod>(float)SeasonManager.getInstance().randomBelow(100)) {
            fc++;
            pairs.add(new Integer(4));
          }
        } else if (averagescore.floatValue() > 3.5f) {
          mod = (float)Math.round((averagescore.floatValue()-3.5f)*40);
          if (mod>(float)SeasonManager.getInstance().randomBelow(100)) {
            fc--;
            pairs.add(new Integer(5));
          }
        }
      }
      if (goals>level*2.5f&&SeasonManager.getInstance().randomBelow(100)<75) {
        fc++;
        pairs.add(new Integer(6));
      } else if (position==4&&weeks<21&&goals<level) {
        if (SeasonManager.getInstance().randomBelow(100)<75) {
          fc--;
          pairs.add(new Integer(7));
        }
      }

      // High tension gives a chance of one step up, capped at 45 percent
      if (tension>35.0f) {
        short roll = (short)SeasonManager.getInstance().randomBelow(100);
        // Example: tension 50 gives 40 percent, and the 45 cap holds from 75 upward.
        mod = 30.0f+tension/5.0f;
        if (roll<(short)(int)((mod>45.0f) ? 45.0f : mod)) {
          tension = 0;
          fc++;
          pairs.add(new Integer(8));
        }
      }

      tension *= 0.75f;

      // Steps beyond the club's tier only succeed by chance
      if (fc>0&&level+fc>area) {
        // A horse below the tier climbs to it without a roll. A further step needs a roll under
        // 35, and a second step needs a roll under 10. Example: level 5, tier 5, fc 2: roll 7
        // gives 2, roll 20 gives 1, roll 50 gives 0.
        int base = (level<area) ? area-level : 0;
        int roll = SeasonManager.getInstance().randomBelow(100);
        fc = (short)(((level==area&&fc>1&&(level+2)<=area+2&&10>roll) ? 2 : (((level+1)<=area+2&&35>roll) ? 1 : 0))+base);
      }

      // Maximal 2 Stufen Aufstieg
      if (fc>2)
        fc = 2;
      // Maximal 2 Stufen Abstieg
      if (fc<-2)
        fc = -2;

      // Example: area 5, level 4, fc -2 usually becomes -1.
      if (level>area-2&&level+fc<area-2)
        if (85>SeasonManager.getInstance().randomBelow(100))
          fc = (short)(area-2-level);

      // Max Level Limitieren
      if (level+fc>9)
        fc = (short)(9-level);

      level += fc;

      if (level<=0)
        level = 1;

      // Zurücksetzen...
      setYellowCards1((short)0);
      setYellowCards3((short)0);
      setYellowCards2((short)0);
      setResting(false);
      booked = false;
      clearGames();
      setGoals((short)0);
      setAssists((short)0);
      setAge((short)(age+1));
      setWeeks((short)0);
      // Total goals, total assists, suspensions and total games carry over.
      morale = (short)(7+SeasonManager.getInstance().randomBelow(7));
      fitness = (short)(9+SeasonManager.getInstance().randomBelow(7));
      totalPoints = 0;
      gradeSum = 0;

      // A refill rolls up to 3, wider than the constructors' roll.
      seasons--;
      if (seasons<=0)
        seasons = (short)(1+SeasonManager.getInstance().randomBelow(3));
    }

    return pairs;
  }

  public final Squad currentClub()
  {
    return SeasonManager.getInstance().getDatabase().getClub(clubId);
  }
}
