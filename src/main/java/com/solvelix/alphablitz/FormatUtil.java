/*
 * Static helpers used across the game: thin pass-throughs to NativeUtils, Codec and Assets for
 * timing, dates, URL coding, files and device queries, plus pure-Java text formatting and easing
 * math. getDate and getTime both pack values from the seven-slot array that getUtcDateTime has
 * NativeUtils fill. formatWithCommas relies on padLeft to zero-fill inner digit groups, and the
 * popup and tournament screens use it, with ordinal, for coin and rank text. The easing functions
 * map a progress value t, normally 0 to 1, to an animation fraction and keep no state.
 */
package com.solvelix.alphablitz;

class FormatUtil
{

    public static void resetTimer() {
        NativeUtils.resetTimer();
    }

    public static int getElapsedMicros() {
        return NativeUtils.getElapsedMicros();
    }

    public static int getUnixTime() {
        return NativeUtils.getUnixTime();
    }

    /**
     * Milliseconds since the last resetTimer.
     */
    public static int millisecs() {
        // The long difference is narrowed to int, so past 2,147,483,647 ms (about 24.8 days) it
        // wraps negative.
        return (int)(System.currentTimeMillis() - NativeUtils.startTimeMillis);
    }

    /**
     * Today's UTC date as one number, year * 10000 + month * 100 + day (20261216).
     */
    public static int getDate() {
        int[] date = getUtcDateTime();
        return date[0] * 10000 + date[1] * 100 + date[2];
    }

    /**
     * The UTC time of day as one number, hour * 10000 + minute * 100 + second (173005).
     */
    public static int getTime() {
        int[] date = getUtcDateTime();
        return date[3] * 10000 + date[4] * 100 + date[5];
    }

    /**
     * Prepends padWith repeated (paddedLength - length) times, e.g. padLeft("7", 3, "0") gives
     * "007"; inputs already that long come back unchanged, and a multi-character padWith
     * overshoots paddedLength.
     */
    public static String padLeft(String inputStr, int paddedLength, String padWith) {
        int length = inputStr.length();
        if(length < paddedLength) {
            String pad = "";
            int padCount = paddedLength - length;

            for(int i = 0; i < padCount; ++i) {
                pad = pad + padWith;
            }

            inputStr = pad + inputStr;
        }

        return inputStr;
    }

    public static String formatWithCommas(int value) {
        String strCommas = "";

        // Peels off three digits per pass from the right, zero-filling each group so 1005 becomes
        // "1,005"; 1234567 builds ",567", then ",234,567", then "1,234,567". Values below 1000,
        // including all negatives, skip the loop and get no separators.
        for(; value > 999; value /= 1000) {
            String commas = String.valueOf(value % 1000);
            commas = padLeft(commas, 3, "0");
            strCommas = "," + commas + strCommas;
        }

        strCommas = String.valueOf(value) + strCommas;
        return strCommas;
    }

    /**
     * Fast start, slow finish: t = 0.5 maps to 0.75.
     */
    public static float easeOutQuad(float t) {
        return 1.0F - (1.0F - t) * (1.0F - t);
    }

    public static float easeInQuad(float t) {
        return t * t;
    }

    /**
     * Piecewise: 0 for t <= 0, rising by easeOutQuad to 0.5 at t = 0.25, then 0.33 falling to
     * -0.17 at t = 0.5 via easeInQuad, then linear from 0 just above 0.5 to 1 at t = 1 (t = 0.75
     * gives 0.5).
     */
    public static float easeInOutBack(float t) {
        float result = 0.0F;
        if(t > 0.5F) {
            result = (t - 0.5F) / 0.5F;
        } else if(t > 0.25F) {
            result = easeInQuad((t - 0.25F) / 0.25F) * 0.5F;
            result = 0.33F - result;
        } else if(t > 0.0F) {
            result = easeOutQuad(t / 0.25F) * 0.5F;
        }

        return result;
    }

    /**
     * Mirrored halves meet at 0.5: t = 0.25 gives 0.125 and t = 0.75 gives 0.875.
     */
    public static float easeInOutQuad(float input) {
        float value;
        if(input < 0.5F) {
            value = input * 2.0F;
            value = value * value * 0.5F;
        } else {
            value = (1.0F - input) * 2.0F;
            value = 1.0F - value * value * 0.5F;
        }

        return value;
    }

    /**
     * Quadratic ramps on the outer quarters joined by a straight middle: t = 0.25 gives 0.15, t =
     * 0.5 gives 0.5, t = 0.75 gives 0.85, so the pieces meet without jumps.
     */
    public static float easeInOutQuart(float t) {
        float value;
        if(t < 0.25F) {
            value = t * 4.0F;
            value = value * value * 0.15F;
        } else if(t > 0.75F) {
            value = (1.0F - t) * 4.0F;
            value = 1.0F - value * value * 0.15F;
        } else {
            value = (t - 0.25F) * 1.4F;
            value += 0.15F;
        }

        return value;
    }

    public static float easeOutBounce(float t) {
        float inverse = 1.0F - t;
        float value;
        // overshoots to 1.2 over the first 70%, then settles back to 1.0
        if(inverse < 0.7F) {
            value = easeInOutQuad(inverse / 0.7F) * 1.2F;
        } else {
            value = easeInOutQuad((inverse - 0.7F) / 0.3F) * 0.2F;
            value = 1.2F - value;
        }

        // The result is 1 minus the curve, so the output is 0 at t = 0, dips to -0.2 at t = 0.3,
        // and ends at 1 at t = 1.
        return 1.0F - value;
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, then prints [HH:]MM:SS; 3725 with
     * hours true gives "01:02:05". A value needing a unit the format cannot show is clamped: any
     * day, or any hour when hours is false, gives "23:59:59" or "59:59". dontConvertHours stops
     * hours folding into days, so 90000 with hours true prints "25:00:00".
     */
    public static String formatClock(int seconds, boolean hours, boolean dontConvertHours)
    {
        int minutes = 0;
        int hourCount = 0;
        int days = 0;
        int minuteSeconds = 0;

        if(seconds >= 60) {
            minutes = seconds / 60;
            minuteSeconds = minutes * 60;
            seconds -= minuteSeconds;
            if(minutes >= 60) {
                hourCount = minutes / 60;
                minutes -= hourCount * 60;
                if(hourCount >= 24 && !dontConvertHours) {
                    days = hourCount / 24;
                    hourCount -= days * 24;
                }
            }
        }

        String strTime = "";
        if(days <= 0 && (hours || hourCount <= 0)) {
            String strHours = "";
            if(hours) {
                if(hourCount < 10) {
                    strHours = "0" + String.valueOf(hourCount) + ":";
                } else {
                    strHours = String.valueOf(hourCount) + ":";
                }
            }

            String strMinutes;
            if(minutes < 10) {
                strMinutes = strHours + "0" + String.valueOf(minutes) + ":";
            } else {
                strMinutes = strHours + String.valueOf(minutes) + ":";
            }

            String strSeconds;
            if(seconds < 10) {
                strSeconds = strMinutes + "0" + String.valueOf(seconds);
            } else {
                strSeconds = strMinutes + String.valueOf(seconds);
            }

            strTime = strSeconds;
        } else if(hours) {
            strTime = "23:59:59";
        } else {
            strTime = "59:59";
        }

        return strTime;
    }

    public static String encode(String input) {
        return Codec.encode(input);
    }

    /**
     * Reverses encode.
     */
    public static String decode(String input) {
        return Codec.decode(input);
    }

    public static String identity(String input) {
        return input;
    }

    public static void openStorePage(String url, int mode, boolean flag1, boolean flag2) {
        NativeUtils.openStorePage(url, mode, flag1, flag2);
    }

    /**
     * Short form lists each nonzero unit, e.g. 3725 gives "1h 2m 5s" and 0 gives an empty string.
     * Long form rounds to the single largest unit and words it singular or plural, in full when
     * capitalized and abbreviated otherwise.
     */
    public static String formatDuration(int seconds, boolean shortForm, boolean capitalized) {
        int totalHours = 24;
        int displayHours = 0;
        int minutes;
        int hours;
        int days;
        if(seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
            if(minutes >= 60) {
                hours = minutes / 60;
                minutes -= hours * 60;
                if(hours >= 24) {
                    days = hours / 24;
                    hours -= days * 24;
                } else {
                    days = 0;
                }
            } else {
                days = 0;
                hours = 0;
            }
        } else {
            days = 0;
            hours = 0;
            minutes = 0;
        }

        String result;
        if(shortForm) {
            if(days != 0) {
                result = String.valueOf(days) + "d";
            } else {
                result = "";
            }

            if(hours != 0) {
                if(result.length() != 0) {
                    result += " ";
                }
                result += String.valueOf(hours) + "h";
            }

            if(minutes != 0) {
                if(result.length() != 0) {
                    result += " ";
                }
                result += String.valueOf(minutes) + "m";
            }

            if(seconds != 0) {
                if(result.length() != 0) {
                    result += " ";
                }
                result += String.valueOf(seconds) + "s";
            }
        } else {
            // round to the nearest larger unit
            if(seconds >= 30) {
                minutes++;
                seconds = 0;
            }

            // Rounding carries one step at a time: 89 s (1 min 29 s) stays "1 min", while 1770 s
            // (29 min 30 s) becomes 30 min and then 1 hour. Hours can reach 24 here without
            // becoming a day.
            if(minutes >= 30) {
                hours++;
                minutes = 0;
            }

            // exactly one day is shown as 24 hours
            if(days == 1 && hours == 0) {
                // totalHours keeps its initial 24 on this path, so 86400 s prints "24 hrs".
                days = 0;
            } else {
                totalHours = hours;
            }

            // Half a day or more rounds the day count up: 36 hours (days 1, hours 12) gives "2
            // days", while 25 hours gives "1 day" because the day branch is tested before hours.
            if(days > 0 && totalHours >= 12) {
                days++;
            } else {
                displayHours = totalHours;
            }

            if(days == 1) {
                if(capitalized) {
                    result = "1 Day";
                } else {
                    result = "1 day";
                }
            } else if(days > 0) {
                if(capitalized) {
                    result = String.valueOf(days) + " Days";
                } else {
                    result = String.valueOf(days) + " days";
                }
            } else if(displayHours == 1) {
                if(capitalized) {
                    result = "1 Hour";
                } else {
                    result = "1 hr";
                }
            } else if(displayHours > 0) {
                if(capitalized) {
                    result = String.valueOf(displayHours) + " Hours";
                } else {
                    result = String.valueOf(displayHours) + " hrs";
                }
            } else if(minutes == 1) {
                if(capitalized) {
                    result = "1 Minute";
                } else {
                    result = "1 min";
                }
            } else if(minutes > 0) {
                if(capitalized) {
                    result = String.valueOf(minutes) + " Minutes";
                } else {
                    result = String.valueOf(minutes) + " mins";
                }
            } else if(seconds == 1) {
                if(capitalized) {
                    result = "1 Second";
                } else {
                    result = "1 sec";
                }
            } else if(capitalized) {
                result = String.valueOf(seconds) + " Seconds";
            } else {
                result = String.valueOf(seconds) + " secs";
            }
        }

        return result;
    }

    public static int getAssetVersion() {
        return Assets.getVersion();
    }

    public static String getSoundExtension() {
        return NativeUtils.getSoundExtension();
    }

    public static String getMusicExtension() {
        return NativeUtils.getMusicExtension();
    }

    /**
     * getDate reads slots 0 to 2 and getTime slots 3 to 5; each call fetches its own snapshot.
     */
    public static int[] getUtcDateTime() {
        int[] date = new int[7];
        NativeUtils.fillUtcDateTime(date);
        return date;
    }

    public static String urlDecode(String s) {
        return NativeUtils.urlDecode(s);
    }

    public static String identityCopy(String s) {
        return s;
    }

    public static String urlEncode(String s) {
        return NativeUtils.urlEncode(s);
    }

    public static boolean isKindleFire() {
        return NativeUtils.isKindleFire();
    }

    public static boolean fileExists(String path) {
        return NativeUtils.fileExists(path);
    }

    public static int shiftLeft(int value, int bits) {
        return NativeUtils.shiftLeft(value, bits);
    }

    public static int unsignedShiftRight(int value, int bits) {
        return NativeUtils.unsignedShiftRight(value, bits);
    }

    /**
     * Teens 11 to 13 take "th" before the last-digit rules, so 21 gives "st" but 112 gives "th";
     * includeNumber decides whether the number precedes the suffix.
     */
    public static String ordinal(int value, boolean includeNumber) {
        int lastTwoDigits = value % 100;
        int lastDigit = value % 10;
        String suffix;
        if(lastTwoDigits >= 11 && lastTwoDigits <= 13) {
            suffix = "th";
        } else if(lastDigit == 1) {
            suffix = "st";
        } else if(lastDigit == 2) {
            suffix = "nd";
        } else if(lastDigit == 3) {
            suffix = "rd";
        } else {
            suffix = "th";
        }

        return includeNumber ? String.valueOf(value) + suffix : suffix;
    }

    public static int parseIntPrefix(String input) {
        return NativeUtils.parseIntPrefix(input);
    }

    public static String getDeviceModel() {
        return NativeUtils.getDeviceModel();
    }
}
