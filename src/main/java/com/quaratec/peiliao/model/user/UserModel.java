/*
 * Holds one user's profile, login data and account figures as plain fields with getters and
 * setters, serializable and mapped to the local table user. An instance kept in F.user is updated
 * by UserInfoTask, which copies the header fields, and by UserBalanceTask, which copies only
 * aiCoin and point; each then saves it through UserDao. isMe is hidden from fastjson in both
 * directions, and mediaUrls is the one field marked @Transient. No setter checks or converts its
 * value.
 */
package com.quaratec.peiliao.model.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaratec.peiliao.dao.orm.annotation.Table;
import com.quaratec.peiliao.dao.orm.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * 用户, 本地存于表user(见BaseDao.CREATE_USER)
 */
@Table("user")
public class UserModel implements Serializable {

    /**
     * Fixed serialization version: changing it makes Java deserialization reject instances written
     * with the old value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    private long userId;

    /**
     * 登录令牌
     */
    private String token;

    /**
     * 昵称
     */
    private String nick;

    /**
     * 头像
     */
    private String face;

    /**
     * 手机号
     */
    private String phone;

    /**
     * 生日(毫秒)
     */
    private long birth;

    /**
     * 性别 1男 2女
     */
    private int sex;

    /**
     * 身高cm
     */
    private int height;

    /**
     * 体重kg
     */
    private int weight;

    /**
     * 胸围
     */
    private String bust;

    /**
     * 腰围
     */
    private int waistline;

    /**
     * 臀围
     */
    private int hipline;

    /**
     * 认证状态, 见AuthStateEnum
     */
    private int auth;

    /**
     * 是否当前登录用户, 只存本地
     */
    private boolean isMe;

    private String hxNick;

    private String hxPwd;

    /**
     * 每分钟价格
     */
    private long ratePrice;

    /**
     * 爱币
     */
    private long aiCoin;

    /**
     * 积分
     */
    private long point;

    /**
     * 星级
     */
    private double starLevel;

    /**
     * 今天是否已打卡
     */
    private boolean punchCard;

    /**
     * The four ...Str fields are kept apart from the bitmask fields with the same prefix; nothing
     * in this class derives one from the other, so each must be set on its own.
     */
    private String likeTypeStr;

    private String hobbiesStr;

    private String purposeStr;

    private String girlTypeStr;

    /**
     * 喜欢的类型, 位掩码
     */
    private long likeTypeList;

    /**
     * 爱好, 位掩码
     */
    private long hobbiesList;

    /**
     * 交友目的, 位掩码
     */
    private long purposeList;

    /**
     * 女神类型, 位掩码
     */
    private long girlTypeList;

    /**
     * fans and follows are counts that UserInfoTask copies from the server profile into F.user.
     */
    private long fans;

    private long follows;

    /**
     * 接听率
     */
    private double answerRate;

    /**
     * 是否被冻结
     */
    private boolean freeze;

    /**
     * IM账号
     */
    private String imId;

    /**
     * IM签名
     */
    private String usersign;

    /**
     * 退出时不显示广告
     */
    private boolean disableLogoutAd;

    /**
     * 展示视频, 不存库
     */
    @Transient
    private List<String> mediaUrls;

    /**
     * userId is 0 until set; the upload helper sends it as text, so an unset id goes out as "0".
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * null until set; the upload helper sends it as the x-token parameter when F.user exists.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Stores any int; nothing here limits it to the two values named on the field.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Height in centimetres and weight in kilograms are whole ints, so a value such as 172.5 must
     * be rounded by the caller.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getBust() {
        return bust;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public int getWaistline() {
        return waistline;
    }

    public void setWaistline(int waistline) {
        this.waistline = waistline;
    }

    public int getHipline() {
        return hipline;
    }

    public void setHipline(int hipline) {
        this.hipline = hipline;
    }

    public int getAuth() {
        return auth;
    }

    /**
     * Stores any int; nothing here checks it against AuthStateEnum.
     */
    public void setAuth(int auth) {
        this.auth = auth;
    }

    /**
     * Both accessors carry serialize=false and deserialize=false, so fastjson neither writes isMe
     * into JSON nor sets it through this setter when parsing.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean getIsMe() {
        return isMe;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    public String getHxNick() {
        return hxNick;
    }

    public void setHxNick(String hxNick) {
        this.hxNick = hxNick;
    }

    public String getHxPwd() {
        return hxPwd;
    }

    public void setHxPwd(String hxPwd) {
        this.hxPwd = hxPwd;
    }

    public long getRatePrice() {
        return ratePrice;
    }

    public void setRatePrice(long ratePrice) {
        this.ratePrice = ratePrice;
    }

    /**
     * Set on F.user from the balance result by UserBalanceTask and from the profile by
     * UserInfoTask.
     */
    public long getAiCoin() {
        return aiCoin;
    }

    public void setAiCoin(long aiCoin) {
        this.aiCoin = aiCoin;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public double getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(double starLevel) {
        this.starLevel = starLevel;
    }

    public boolean isPunchCard() {
        return punchCard;
    }

    public void setPunchCard(boolean punchCard) {
        this.punchCard = punchCard;
    }

    public String getLikeTypeStr() {
        return likeTypeStr;
    }

    public void setLikeTypeStr(String likeTypeStr) {
        this.likeTypeStr = likeTypeStr;
    }

    public String getHobbiesStr() {
        return hobbiesStr;
    }

    public void setHobbiesStr(String hobbiesStr) {
        this.hobbiesStr = hobbiesStr;
    }

    public String getPurposeStr() {
        return purposeStr;
    }

    public void setPurposeStr(String purposeStr) {
        this.purposeStr = purposeStr;
    }

    public String getGirlTypeStr() {
        return girlTypeStr;
    }

    public void setGirlTypeStr(String girlTypeStr) {
        this.girlTypeStr = girlTypeStr;
    }

    /**
     * A long mask holds up to 64 flags; for example 5, binary 101, has bits 0 and 2 set.
     */
    public long getLikeTypeList() {
        return likeTypeList;
    }

    public void setLikeTypeList(long likeTypeList) {
        this.likeTypeList = likeTypeList;
    }

    public long getHobbiesList() {
        return hobbiesList;
    }

    public void setHobbiesList(long hobbiesList) {
        this.hobbiesList = hobbiesList;
    }

    public long getPurposeList() {
        return purposeList;
    }

    public void setPurposeList(long purposeList) {
        this.purposeList = purposeList;
    }

    public long getGirlTypeList() {
        return girlTypeList;
    }

    public void setGirlTypeList(long girlTypeList) {
        this.girlTypeList = girlTypeList;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }

    public long getFollows() {
        return follows;
    }

    public void setFollows(long follows) {
        this.follows = follows;
    }

    public double getAnswerRate() {
        return answerRate;
    }

    public void setAnswerRate(double answerRate) {
        this.answerRate = answerRate;
    }

    public boolean isFreeze() {
        return freeze;
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getUsersign() {
        return usersign;
    }

    public void setUsersign(String usersign) {
        this.usersign = usersign;
    }

    public boolean isDisableLogoutAd() {
        return disableLogoutAd;
    }

    public void setDisableLogoutAd(boolean disableLogoutAd) {
        this.disableLogoutAd = disableLogoutAd;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this object; null until set.
     */
    public List<String> getMediaUrls() {
        return mediaUrls;
    }

    /**
     * Keeps the caller's list without copying it.
     */
    public void setMediaUrls(List<String> mediaUrls) {
        this.mediaUrls = mediaUrls;
    }
}
