/*
 * Known distribution channel names. NEWVERSION holds the subset stored as their enum names;
 * deqing, city and debug are not in it.
 */
package com.belvalin.android.healthcity_wonders.cons;

public class ChannelConstants {
    public enum CHANNAL{
        nantong,yantai,deqing,dongying,city,newcity,deyang,daxing,yunnan,debug,dayi,
        taizhou
    }

    public static String[] NEWVERSION = {CHANNAL.nantong.toString(),CHANNAL.newcity.toString(),CHANNAL.deyang.toString(),
            CHANNAL.daxing.toString(),CHANNAL.yunnan.toString(), CHANNAL.yantai.toString(), CHANNAL.dongying.toString(),
            CHANNAL.dayi.toString(),CHANNAL.taizhou.toString()
    };

}
