package com.hk.welvarel.maxplayer.adapter;

public class Utilities {

    /**
     * Formats milliseconds as m:ss, or h:mm:ss once an hour is reached. For example 3,725,000 ms
     * gives "1:02:05" and 65,000 ms gives "1:05".
     */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        // The remainder drops whole hours; minutes run from 0 to 59.
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else {
            secondsString = "" + seconds;}

        // Pad minutes with a leading 0 only when hours are shown
        if(minutes < 10 && finalTimerString.length() > 0){
            finalTimerString = finalTimerString+"0"+minutes+":"+secondsString;
        }else {
            finalTimerString = finalTimerString + minutes + ":" + secondsString;
        }

        // return timer string
        return finalTimerString;
    }

}
