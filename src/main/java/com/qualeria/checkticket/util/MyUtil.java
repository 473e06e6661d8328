/*
 * Reports whether a string is non-null and has at least one character.
 */
package com.qualeria.checkticket.util;

public class MyUtil {

    public static boolean isEntity(String str){

        if(str==null||str.length()<=0){
            return false;
        }else{
            return true;
        }

    }
}
