package com.melsalia.mixsdk.model;

/**
 * One friend of the role, as the game sends it with the role data.
 */
public class Friend {
    public int roleId;
    public int intimacy;
    public int nexusId;
    public String nexusName;

    @Override
    public String toString() {
        // An unset nexusName prints as null.
        return "Friend{roleId=" + roleId + ", intimacy=" + intimacy + ", nexusId=" + nexusId + ", nexusName=" + nexusName + "}";
    }
}
