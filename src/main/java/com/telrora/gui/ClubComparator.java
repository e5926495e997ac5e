/*
 * Orders Squad objects by home id ascending, then by name, for sorting club lists.
 */
package com.telrora.gui;

import com.telrora.stats.Squad;

import java.util.Comparator;

final class ClubComparator implements Comparator {

    final VereineAdapter adapter;

    ClubComparator(VereineAdapter adapter1)
    {
        adapter = adapter1;
    }

    public final int compare(Object obj, Object obj1)
    {
        int result = 0;
        Squad squad = (Squad)obj;
        Squad squad1 = (Squad)obj1;
        // If either side is null the result stays 0, so it counts as equal. Example: home id 0
        // sorts before 1; with equal home ids, "Alpha" sorts before "Beta".
        if(squad != null && squad1 != null)
          if(squad.getHomeId() > squad1.getHomeId())
              result = 1;
          else
              if(squad.getHomeId() < squad1.getHomeId())
                  result = -1;
              else
                  if(squad.getName().compareTo(squad1.getName()) > 0)
                      result = 1;
                  else
                      if(squad.getName().compareTo(squad1.getName()) < 0)
                          result = -1;
                      else
                          result = 0;
        return result;
    }
}
