package com.dormelor.sdk.library;

import java.util.concurrent.atomic.AtomicInteger;

public class RateLimiter {

    /**
     * 容量
     */
    public int capacity = 10;
    /**
     * 令牌数
     */
    public AtomicInteger tokens = new AtomicInteger(0);
    /**
     * 上一次补充时间
     */
    public long lastRefillTime;
    /**
     * 补充速率
     */
    public int refillRate;

    /**
     * Tokens start at 0, so the first tryAcquire only fails when capacity is 0.
     */
    public RateLimiter(int capacity, int refillRate) {
        this.refillRate = refillRate;
        this.capacity = capacity;
    }

    /**
     * 尝试获取一个令牌
     *
     * @return 是否成功获取令牌
     */
    public synchronized boolean tryAcquire() {
        // 如果当前没有令牌，则补充一个令牌
        if (tokens.get() == 0) {
            lastRefillTime = System.currentTimeMillis();
            tokens.addAndGet(1);
            return capacity != 0;
        }
        // 计算上一次补充时间到当前时间所经过的时间
        long currentTime = System.currentTimeMillis();
        // Tokens work as a used count that drains by refillRate per whole second. With 2500 ms
        // elapsed and rate 3, 2 × 3 = 6 are removed, and the 500 ms left count towards the next.
        long elapsedTime = currentTime - lastRefillTime;
        // 根据补充速率计算出在经过一段时间后应该补充的令牌数目
        int newTokens = (int) (elapsedTime / 1000) * refillRate;
        // 更新令牌桶中的令牌数目
        tokens.set(Math.max(0, tokens.get() - newTokens));
        // 更新上一次补充时间
        lastRefillTime += elapsedTime / 1000 * 1000;
        // 如果当前令牌数目小于容量，则补充一个令牌
        if (tokens.get() < capacity) {
            tokens.addAndGet(1);
            return true;
        } else {
            // 如果当前令牌数目已达到最大容量，则返回false，表示无法获取令牌
            return false;
        }
    }
}
