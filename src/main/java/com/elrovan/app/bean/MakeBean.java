package com.elrovan.app.bean;

/**
 * Answer to an effect submit: the id to poll the job's status with.
 */
public class MakeBean {

    private String userEffectLogId;

    public String getUserEffectLogId() {
        return userEffectLogId;
    }
}
