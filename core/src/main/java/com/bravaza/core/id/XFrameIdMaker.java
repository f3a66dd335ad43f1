/*
 * Makes string IDs that join a millisecond timestamp, a two-digit data-center part and a
 * four-digit sequence. nextIdStr is synchronized because lastTime and sequence are shared by every
 * caller.
 */
package com.bravaza.core.id;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;

import java.util.Date;

/**
 * 描述：字符串ID生成器，格式：毫秒时间(yyyyMMddHHmmssSSS) + 两位数据中心ID + 四位序号
 */
public class XFrameIdMaker {
    private static final int MAX_SEQUENCE = 9999;

    private final String dataCenterId;
    private long lastTime = -1L;
    private int sequence = 0;

    public XFrameIdMaker(int dataCenterId) {
        // The value is padded to two digits, so 1 becomes "01", the fixed pair the tests match
        // inside each ID.
        this.dataCenterId = String.format("%02d", dataCenterId);
    }

    /**
     * 生成下一个ID，同一毫秒内序号递增，序号用尽或时钟回拨时沿用上一时间继续递增
     *
     * @return ID
     */
    public synchronized String nextIdStr() {
        long now = System.currentTimeMillis();
        if (now > lastTime) {
            lastTime = now;
            sequence = 0;
        } else if (++sequence > MAX_SEQUENCE) {
            // After 9999 IDs in one millisecond, or while the clock reads at or behind lastTime,
            // the stamp moves on by one millisecond. Later real times take over only once they
            // pass it, which keeps IDs from repeating.
            lastTime++;
            sequence = 0;
        }
        return DateUtil.format(new Date(lastTime), DatePattern.PURE_DATETIME_MS_PATTERN) + dataCenterId + String.format("%04d", sequence);
    }
}
