/*
 * Maps trophy indexes 0 to 3 onto account items 34 to 37: claiming stores a count of 1, and a
 * count of 0 means unclaimed. Any other index is ignored by setTrophyClaimed and reports false
 * from isTrophyUnclaimed.
 */
package com.solvelix.alphablitz;

class TrophyFlags
{
    public static void setTrophyClaimed(int index) {
        if(index == 0) {
            Account.setItem(34, 1, true);
        } else if(index == 1) {
            Account.setItem(35, 1, true);
        } else if(index == 2) {
            Account.setItem(36, 1, true);
        } else if(index == 3) {
            Account.setItem(37, 1, true);
        }

    }

    public static boolean isTrophyUnclaimed(int index) {
        boolean result = false;
        if(index == 0) {
            result = Account.getItemCount(34) == 0;
        } else if(index == 1) {
            result = Account.getItemCount(35) == 0;
        } else if(index == 2) {
            result = Account.getItemCount(36) == 0;
        } else if(index == 3) {
            result = Account.getItemCount(37) == 0;
        }

        return result;
    }
}
