/* Stand-in for the channel SDK's logged-in player. */
package com.pgame.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String platformUserId;
    public String platformId;
    public String desc;
    public long timestamp;
    public String sign;
}
