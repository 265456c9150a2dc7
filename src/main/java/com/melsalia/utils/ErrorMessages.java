/*
 * Lazily created singleton that looks up an error message by numeric code.
 */
package com.melsalia.utils;

import java.util.HashMap;

public class ErrorMessages {
   private static HashMap messages;
   private static ErrorMessages instance;
   public static final int DEFAULT_ERROR_CODE = 10025;

   private ErrorMessages() {
   }

   public static ErrorMessages getInstance() {
      // Creation is keyed on messages being null, and both statics are set on that first call.
      if (messages == null) {
         init();
         instance = new ErrorMessages();
      }

      return instance;
   }

   private static void init() {
      messages = new HashMap();
   }

   public String getErrorMsg(int code) {
      // Keys are decimal strings, so code 10025 is looked up as "10025"; a missing key yields the
      // fixed unknown-error text instead of null.
      String msg = (String)messages.get(String.valueOf(code));
      return msg == null ? "未知错误" : msg;
   }
}
