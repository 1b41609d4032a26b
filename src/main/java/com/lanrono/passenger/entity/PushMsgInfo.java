/*
 * Parses a '#'-separated push message into its fields. Each part is a "key:value" pair whose value
 * is the text after the first colon. The constructor reads parts 0 to 4 in order as Type, ID,
 * Title, Account and a final part from which UserID is cut. Param is never filled by parsing, only
 * by setParam.
 */
package com.lanrono.passenger.entity;

public class PushMsgInfo {
    String Type;
    String ID;
    String Title;
    String Account;
    String Param;
    String UserID;

    /**
     * Example: "T:2#I:15#Ti:hi#A:acc#U:x|42}" gives Type "2", ID "15", Title "hi", Account "acc"
     * and UserID "42". If there are too few parts or a colon or '|' is missing, the exception is
     * printed and swallowed. Fields already assigned keep their values and the rest stay null.
     */
    public PushMsgInfo(String s) {
        super();
        try {
            String[] params = s.split("#");
            this.Type = params[0].split(":")[1];
            this.ID = params[1].split(":")[1];
            this.Title = params[2].split(":")[1];
            this.Account = params[3].split(":")[1];
            // Keeps the text after the first '|' in the fifth part's value and removes every '}'
            // from it; UserID has no setter and is not printed by toString.
            this.UserID = params[4].split(":")[1].split("\\|")[1].replace("}", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAccount() {
        return Account;
    }

    public String getID() {
        return ID;
    }

    public String getParam() {
        return Param;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }

    public String getUserID() {
        return UserID;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setParam(String param) {
        Param = param;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("PushMsgInfo{");
        sb.append("Type='").append(Type).append('\'');
        sb.append(", ID='").append(ID).append('\'');
        sb.append(", Title='").append(Title).append('\'');
        sb.append(", Account='").append(Account).append('\'');
        sb.append(", Param='").append(Param).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
