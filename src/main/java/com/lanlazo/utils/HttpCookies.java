/*
 * Turns the Set-Cookie headers of a response into a map from cookie names to values.
 */
package com.lanlazo.utils;

import java.util.HashMap;

import org.apache.http.Header;

public class HttpCookies {
    public static HashMap<String, String> saveCookies(Header[] headers){
        HashMap<String, String> cookies = new HashMap<String, String>();
        for(int i=0; i<headers.length; i++){
            if("Set-Cookie".equals(headers[i].getName())){
                // The whole value is split on semicolons, so attributes such as Path become map
                // entries too, and a later duplicate name overwrites an earlier one.
                String[] cookies_str = headers[i].getValue().split(";");
                for(int j=0; j<cookies_str.length; j++){
                    // The limit of 2 keeps any extra '=' in the value, so "a=b=c" maps a to "b=c",
                    // and a part with no '=' maps to an empty string.
                    String[] cookie = cookies_str[j].split("=", 2);
                    cookies.put(cookie[0].trim(), cookie.length>1?cookie[1].trim():"");
                }
            }
        }
        return cookies;
    }
}
