/*
 * Derives a stable display name and picture id from a key string. nameFromKey and pictureFromKey
 * use the same weighted character sum: the sum's parity picks the girl or boy list and a modulo
 * picks the entry. loadNameLists fills both static lists from the boys and girls arrays of
 * data/names.json. An empty list makes the name lookup return "Player".
 */
package com.solvelix.alphablitz;

class PlayerNames
{
    static StringList boyNames;
    static StringList girlNames;

    public static int loadNameLists()
    {
        JsonArray names = null;
        String jsonstr = "";
        jsonstr = "data/names.json";
        String jsonfile = Assets.resolveAssetPath(jsonstr);
        DataMap namemap = (new DataMap()).parse(jsonfile);
        if ((namemap != (null)))
        {
            names = namemap.getList("boys");
            if ((names != (null)))
            {
                int imax = names.size();
                for (int i = 0; (i < imax); i++)
                {
                    // Entries are appended without clearing, so each call adds the list again.
                    PlayerNames.boyNames.add(names.getString(i, ""));
                }
            }
            names = namemap.getList("girls");
            if ((names != (null)))
            {
                int imax = names.size();
                for (int i = 0; (i < imax); i++)
                {
                    PlayerNames.girlNames.add(names.getString(i, ""));
                }
            }
        }
        return 0;
    }

    public static String girlName(int number)
    {
        if (PlayerNames.girlNames.isEmpty() == true)
        {
            return "Player";
        }
        else
        {
            int namenum = number;
            if ((namenum < 0))
            {
                // The number is made non-negative and reduced modulo the list size; with 50 names,
                // 123 picks index 23.
                namenum *= -1;
            }
            namenum %= PlayerNames.girlNames.getSize();
            String playername = PlayerNames.girlNames.get(namenum);
            return playername;
        }
    }

    public static String boyName(int number)
    {
        if (PlayerNames.boyNames.isEmpty() == true)
        {
            return "Player";
        }
        else
        {
            int namenum = number;
            if ((namenum < 0))
            {
                namenum *= -1;
            }
            namenum %= PlayerNames.boyNames.getSize();
            String playername = PlayerNames.boyNames.get(namenum);
            return playername;
        }
    }

    public static String nameFromKey(String key)
    {
        // Weighted character sum of the key picks the name list, the name and the number.
        int total = 0;
        int pos = 0;
        int mul = 1;
        do
        {
            if ((pos >= key.length()))
                break;
            total += (key.charAt(pos) * mul);
            pos += 1;
            mul += 1;
        }
        while (true);
        String outname = "Player";
        // For "ab", total is 97*1 + 98*2 = 293, which is odd, so it calls boyName(293) with suffix
        // 294. An empty key gives 0, so girlName(0) with suffix 1.
        if (total % 2 == 0)
        {
            outname = girlName(total);
            outname += String.valueOf((total % 999) + 1);
        }
        else
        {
            outname = boyName(total);
            outname += String.valueOf((total % 999) + 1);
        }
        return outname;
    }

    public static String pictureFromKey(String key)
    {
        int total = 0;
        int pos = 0;
        int mul = 1;
        do
        {
            if ((pos >= key.length()))
                break;
            total += (key.charAt(pos) * mul);
            pos += 1;
            mul += 1;
        }
        while (true);
        String pictureid = "playerpic_01";
        // Maps a non-negative total to 1..36, padded to two digits; "ab" gives 293 % 36 + 1 = 6,
        // so "playerpic_06".
        total %= 36;
        total += 1;
        if ((total < 10))
        {
            pictureid = ("playerpic_0" + String.valueOf(total));
        }
        else
        {
            pictureid = ("playerpic_" + String.valueOf(total));
        }
        return pictureid;
    }

}
