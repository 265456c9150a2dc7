package com.melsalia.model;

/**
 * The answer of the Alipay SDK's PayTask.pay: fields written {@code resultStatus={9000};memo={...};
 * result={...}}. 9000 is paid, 8000 pending, anything else not paid.
 */
public class PayResult {
    private String resultStatus = "";

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        // A null answer or one without resultStatus leaves "". If resultStatus appears more than
        // once, the last one wins.
        for (String field : raw.split(";")) {
            if (field.startsWith("resultStatus=")) {
                // "resultStatus={9000}" gives "9000".
                resultStatus = field.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
