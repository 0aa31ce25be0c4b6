/*
 * Reads the reply to command 32769: the server time, the config, help and key version strings, a
 * user ID, a URL and the integer IfMust. toString appends all seven after the parent's output, in
 * the order parse reads them.
 */
package com.selrovan.pay.mobile.response;

import org.json.JSONException;

public final class VersionResponse extends BaseResponse {
    public VersionResponse() {
        commandId = 32769;
    }

    /**
     * 服务器当前时间
     */
    private String serverTime;
    /**
     * 参数文件版本号
     */
    public String cfgVersion;
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 帮助文档版本号
     */
    private String helpVersion;
    /**
     * 最新版本URL
     */
    public String versionUrl;
    /**
     * 是否强制升级
     */
    public int ifMust;
    /**
     * 密钥版本号
     */
    private String keyVersion;

    /**
     * 解析json字符串
     */
    @Override
    public void parse(String response) throws JSONException {
        // With a nonzero retCode, parse returns before reading body, so every field keeps its
        // default: null strings and ifMust 0.
        super.parse(response);
        if (retCode != 0) {
            return; // 返回失败，不需要继续解析
        }

        if (body == null) {
            throw new ResponseException("body is null");
        }

        if (!body.isNull("ServerTime")) {
            serverTime = body.getString("ServerTime");
        }
        // This is the same CfgVersion key that CfgParamResponse reads, and both classes keep it as
        // a string.
        if (!body.isNull("CfgVersion")) {
            cfgVersion = body.getString("CfgVersion");
        }
        if (!body.isNull("UserID")) {
            userId = body.getString("UserID");
        }
        if (!body.isNull("HelpVersion")) {
            helpVersion = body.getString("HelpVersion");
        }
        if (!body.isNull("VersionURL")) {
            versionUrl = body.getString("VersionURL");
        }
        // getInt accepts a JSON number or a numeric string; a boolean value here throws
        // JSONException.
        if (!body.isNull("IfMust")) {
            ifMust = body.getInt("IfMust");
        }
        if (!body.isNull("KeyVersion")) {
            keyVersion = body.getString("KeyVersion");
        }
    }

    /**
     * 转化为字符串，追加到父类构建的缓冲区中
     */
    @Override
    public String toString() {
        super.toString();
        buffer.append(" ServerTime:" + serverTime);
        buffer.append(" CfgVersion:" + cfgVersion);
        buffer.append(" UserID:" + userId);
        buffer.append(" HelpVersion:" + helpVersion);
        buffer.append(" VersionURL:" + versionUrl);
        buffer.append(" IfMust:" + ifMust);
        buffer.append(" KeyVersion:" + keyVersion);
        return buffer.toString();
    }
}
