/*
 * Carries one role snapshot that the game fills through setters. Most fields are stored as given,
 * with numbers at 0 and texts at null until set. Two members do more: setting the level also
 * stamps roleLevelMTime with the current time in whole seconds, and getFriendWithJson turns the
 * friend list into JSON text. Each Friend is read through its roleId, intimacy, nexusId and
 * nexusName fields.
 */
package com.melsalia.mixsdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The role data that the game submits: the role, its server, party and friends, and the kind of
 * event (dataType).
 */
public class UserExtraData {
    private int createRoleTime;
    private int moneyNum;
    private String roleID;
    private String roleName;
    private int serverID;
    private String serverName;
    private int vipLevel;
    private int dataType;
    private String profession;
    private String gender;
    private String partyname;
    private String partyrolename;
    private int professionId;
    private int power;
    private int partyid;
    private int partyroleid;
    /**
     * Kept as text, not a number, so it is passed on exactly as the game gave it.
     */
    private String roleLevel;
    /**
     * Written only by setRoleLevel; it stays null until the level is first set.
     */
    private String roleLevelMTime;
    /**
     * Starts as an empty list, but setFriend replaces the reference with the caller's own list, so
     * later changes the caller makes to that list show up here.
     */
    private ArrayList<Friend> friends = new ArrayList<Friend>();

    public int getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(int createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getPartyrolename() {
        return partyrolename;
    }

    public void setPartyrolename(String partyrolename) {
        this.partyrolename = partyrolename;
    }

    public int getProfessionId() {
        return professionId;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getPartyid() {
        return partyid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public int getPartyroleid() {
        return partyroleid;
    }

    public void setPartyroleid(int partyroleid) {
        this.partyroleid = partyroleid;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    /** The level, and the time (seconds) it was set, which is when the role reached it. */
    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        // Integer division truncates to whole seconds, e.g. 1234567899 ms gives "1234567"; every
        // call restamps, even when the level is unchanged.
        this.roleLevelMTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setFriend(ArrayList<Friend> friends) {
        this.friends = friends;
    }

    /** The friends as a JSON array, in the fields the game sends them in. */
    public String getFriendWithJson() {
        // With no friends the loop adds nothing and the result is "[]".
        JSONArray array = new JSONArray();
        try {
            for (Friend friend : friends) {
                // Each friend becomes one object with keys roleid, intimacy, nexusid and
                // nexusname, added in list order.
                array.put(new JSONObject().put("roleid", friend.roleId).put("intimacy", friend.intimacy)
                        .put("nexusid", friend.nexusId).put("nexusname", friend.nexusName));
            }
        } catch (JSONException e) {
            // The array is built outside the try, so a failure stops the loop but keeps the
            // friends already added, and the text returned can then hold fewer entries than the
            // list.
            e.printStackTrace();
        }
        return array.toString();
    }
}
