/*
 * Bmob record holding an int banben and three strings (dz, main, sm), each reachable through a
 * lowercase getter and setter pair.
 */
package com.mw.q;

import cn.bmob.v3.BmobObject;

public class gengxin extends BmobObject {
    private int banben;
    private String dz;
    private String main;
    private String sm;

    public String getsm() {
        return sm;
    }

    public void setsm(String sm) {
        this.sm = sm;
    }
    public String getdz() {
        return dz;
    }

    public void setdz(String dz) {
        this.dz = dz;
    }
    public int getbanben() {
        return banben;
    }

    public void setbanben(int banben) {
        this.banben = banben;
    }
    public String getmain() {
        return main;
    }

    public void setmain(String main) {
        this.main = main;
    }


}
