/*
 * Reads payment channel settings from a PrefsStore and turns them into lookups for a given price.
 * Several settings are '#'-separated lists, and the per-price lookups split them and compare an
 * entry's price field with the price written as a decimal string, so a match needs the exact same
 * text. One shared instance is created on the first getInstance call, with its store built from
 * the Context passed then; contexts passed later have no effect. Each lookup returns a new holder
 * (PayChannelInfo, LianDongPayItem, AliPayConfig) or a TreeMap of card types, and null when
 * nothing matches.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin;

import android.content.Context;

import com.selrovan.pay.mobile.appchinasecservice.utils.PrefsStore;

import java.util.Map;
import java.util.TreeMap;

public final class PayConfigManager {
    /**
     * Set once, under the class lock in getInstance, and shared by every caller after that.
     */
    private static PayConfigManager instance = null;
    private PrefsStore configStore;

    private PayConfigManager() {
    }

    private PayConfigManager(Context context) {
        this.configStore = new PrefsStore(context);
    }

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized PayConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayConfigManager(context);
        }

        return instance;
    }

    /**
     * Returns configName itself when the setting of that name is a '#'-separated list holding
     * price. For example "100#500" with price 500 matches. Returns null for a missing or empty
     * setting, or when no item matches; callers only test whether the result is non-null.
     */
    private String findPriceMatch(String configName, int price) {
        String configListValue = this.configStore.getString2(configName);
        if (configListValue != null && !"".equals(configListValue)) {
            String[] configItems;
            int itemCount = (configItems = configListValue.split("#")).length;

            for (int index = 0; index < itemCount; ++index) {
                String configItem = configItems[index];
                // Exact text compare, so an item written as "0500" or " 500" does not match 500.
                if (configItem != null && configItem.equals(String.valueOf(price))) {
                    return configName;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Returns the first name:value:price entry in the channel's list whose price equals price, and
     * fills sendNum from that channel's send-number setting. Returns null for any channel other
     * than 4 or 5, for a missing or empty list, or when no entry matches.
     */
    public final PayChannelInfo getHuajianPayItem(int price, int channel) {
        // channel 4: unicom, 5: telecom
        PayChannelInfo payItem = new PayChannelInfo(this);
        String configListValue = null;
        if (4 == channel) {
            configListValue = this.configStore.getString2("huajian_unicom_pay");
        } else if (5 == channel) {
            configListValue = this.configStore.getString2("huajian_telecom_pay");
        }

        if (configListValue != null && !"".equals(configListValue)) {
            String configValue = null;
            String[] configItems;
            int itemCount = (configItems = configListValue.split("#")).length;

            for (int index = 0; index < itemCount; index++) {
                String configItem = configItems[index];
                // Each entry is expected to have at least three ':'-separated parts; with fewer,
                // reading part 1 or 2 throws ArrayIndexOutOfBoundsException.
                String[] itemParts = configItem.split(":");
                String itemName = itemParts[0];
                String itemValue = itemParts[1];
                configValue = itemParts[2];
                if (configValue != null && configValue.equals(String.valueOf(price))) {
                    payItem.name = itemName;
                    payItem.value = itemValue;
                    payItem.price = configValue;
                    // configValue is reused here to hold the channel's send-number setting, which
                    // becomes sendNum.
                    if (4 == channel) {
                        configValue = this.configStore.getString2("huajian_unicom_send_num");
                    } else if (5 == channel) {
                        configValue = this.configStore.getString2("huajian_telecom_send_num");
                    } else {
                        configValue = null;
                    }

                    payItem.sendNum = configValue;
                    return payItem;
                }
            }
        }
        return null;
    }

    public final String getLiandongSendNum() {
        return this.configStore.getString2("liandong_send_num");
    }

    /**
     * Maps card-type keys 0, 1 and 2 to display labels, one key for each shenzhoufu_pay_* list
     * that contains price. For example, price 500 listed only in the szx and telecom lists gives
     * keys {0, 2}. The TreeMap keeps keys ascending, and ChargeInputDialog shows them in that
     * order.
     */
    public final Map getShenzhoufuPayTypes(int price) {
        Map result = new TreeMap();
        String szxMatch = this.findPriceMatch("shenzhoufu_pay_szx", price);
        String unicomMatch = this.findPriceMatch("shenzhoufu_pay_unicom", price);
        String telecomMatch = this.findPriceMatch("shenzhoufu_pay_telecom", price);
        if (szxMatch != null && !"".equals(szxMatch)) {
            result.put(Integer.valueOf(0), "移动");
        }

        if (unicomMatch != null && !"".equals(unicomMatch)) {
            result.put(Integer.valueOf(1), "联通");
        }

        if (telecomMatch != null && !"".equals(telecomMatch)) {
            result.put(Integer.valueOf(2), "电信");
        }

        // Returns null instead of an empty map, so callers must check for null.
        return result.isEmpty() ? null : result;
    }

    /**
     * Builds a new config on each call; a missing setting becomes an empty string, not null.
     */
    public final AliPayConfig getAliPayConfig() {
        AliPayConfig result = new AliPayConfig(this);
        result.partner = this.configStore.getStringWithDefault("ali_partner", "");
        result.seller = this.configStore.getStringWithDefault("ali_seller", "");
        result.rsaPrivateKey = this.configStore.getStringWithDefault("ali_rsa_private", "");
        result.alipayPublicKey = this.configStore.getStringWithDefault("ali_alipay_public", "");
        return result;
    }

    /**
     * Same first-match scan as getHuajianPayItem, run over the "liandong_pay" list, with no send
     * number. Returns null when the list is missing or empty or when no entry's third field equals
     * price.
     */
    public final LianDongPayItem getLiandongPayItem(int price) {
        String configListValue = this.configStore.getString2("liandong_pay");
        if (configListValue != null && !"".equals(configListValue)) {
            String itemPrice = null;
            String[] configItems;
            int itemCount = (configItems = configListValue.split("#")).length;

            for (int index = 0; index < itemCount; index++) {
                String configItem = configItems[index];
                String[] itemParts = configItem.split(":");
                String lianDongPayName = itemParts[0];
                String lianDongPayValue = itemParts[1];
                itemPrice = itemParts[2];
                if (itemPrice != null && itemPrice.equals(String.valueOf(price))) {
                    LianDongPayItem lianDongPayItem = new LianDongPayItem(this);
                    lianDongPayItem.name = lianDongPayName;
                    lianDongPayItem.value = lianDongPayValue;
                    lianDongPayItem.price = itemPrice;
                    return lianDongPayItem;
                }
            }
        }
        return null;
    }
}
