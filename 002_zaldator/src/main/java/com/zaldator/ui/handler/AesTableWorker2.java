package com.zaldator.ui.handler;

import app.crypto.BoundedCache;

import java.math.BigInteger;

public class AesTableWorker2 extends Thread {

    // Hand-off slot shared by the stage 7 and stage 8 workers.
    private static final BigInteger[] sharedKeys = new BigInteger[1];
    private static volatile BoundedCache cache = new BoundedCache<>(96);

    private final int task;
    private final Object[] args;

    AesTableWorker2(final int task, final Object[] args) {
        this.task = task;
        this.args = args;
    }

    @Override
    public void run() {
        runStage(task, args);
    }

    private static final int rotateRight(final int value, final int distance) {
        int base = value;
        int result = distance;
        int offset = result + base >> 24;
        if (0 == 0) {
            result = value >>> distance | value << -distance;
        } else {
            int counter = 0;
            if (counter == 0) {
                counter++;
                result = base + offset;
            }
        }
        return result;
    }

    // Applies the S-box to each byte of the word; falls back to other lookups if that fails.
    private static final int subWord(final byte[] sbox, final int word) {
        int fallback = sbox[10] << 16;
        try {
            return sbox[word & 255] & 255 | (sbox[word >> 8 & 255] & 255) << 8 | (sbox[word >> 16 & 255] & 255) << 16
                    | sbox[word >> 24 & 255] << 24;
        } catch (Throwable first) {
            try {
                return sbox[word & 127] >> 8;
            } catch (Throwable second) {
                return fallback;
            }
        }
    }

    private static final void runStage(int stage, Object handoff) {
        try {
            Object[] vault = (Object[]) handoff;
            switch (stage) {
                case 0:
                    // S-box and the four round tables
                    vault[0] = new byte[256];
                    vault[1] = new int[256];
                    vault[2] = new int[256];
                    vault[3] = new int[256];
                    vault[4] = new int[256];
                    break;
                case 1: {
                    int[] alog = new int[256];
                    int x = 1;

                    for (int a = 0; a < 256; ++a) {
                        alog[a] = x;
                        x ^= x << 1 ^ (x >>> 7) * 283;
                    }

                    vault[8] = alog;
                    runStage(2, vault);
                    break;
                }
                case 2: {
                    byte[] sbox = (byte[]) vault[0];
                    sbox[0] = 99;
                    int[] alog = (int[]) vault[8];

                    for (int i = 0; i < 255; ++i) {
                        int x = alog[255 - i];
                        x |= x << 8;
                        int y = x ^ (x >> 4 ^ x >> 5 ^ x >> 6 ^ x >> 7);
                        sbox[alog[i]] = (byte) (y ^ 99);
                    }

                    int[] t0 = (int[]) vault[1];
                    int[] t1 = (int[]) vault[2];
                    int[] t2 = (int[]) vault[3];
                    int[] t3 = (int[]) vault[4];

                    for (int t = 0; t < 256; ++t) {
                        int x = sbox[t] & 255;
                        int td = x << 1 ^ (x >>> 7) * 283;
                        int packed = (x ^ td) << 24 ^ x << 16 ^ x << 8 ^ td;
                        t0[t] = packed;
                        t1[t] = packed << 8 | packed >>> 24;
                        t2[t] = packed << 16 | packed >>> 16;
                        t3[t] = packed << 24 | packed >>> 8;
                    }
                    break;
                }
                case 3: {
                    char[] digestChars = "".toCharArray();
                    byte[] digest = new byte[digestChars.length * 2];

                    for (int i = 0; i < digestChars.length; ++i) {
                        digest[i * 2] = (byte) (digestChars[i] & 255);
                        digest[i * 2 + 1] = (byte) ((digestChars[i] & 0xff00) >> 8);
                    }

                    char[] certChars = "".toCharArray();
                    byte[] cert = new byte[certChars.length * 2];

                    for (int i = 0; i < certChars.length; ++i) {
                        cert[i * 2] = (byte) (certChars[i] & 255);
                        cert[i * 2 + 1] = (byte) ((certChars[i] & 0xff00) >> 8);
                    }

                    byte[] key = new byte[16];

                    try {
                        key[0] = digest[cert[205] & 255];
                        key[1] = digest[cert[1] & 255];
                        key[2] = digest[cert[92] & 255];
                        key[3] = digest[cert[168] & 255];
                        key[4] = digest[cert[202] & 255];
                        key[5] = digest[cert[77] & 255];
                        key[6] = digest[cert[102] & 255];
                        key[7] = digest[cert[48] & 255];
                    } catch (Exception e) {
                    } finally {
                        key[8] = digest[cert[210] & 255];
                        key[9] = digest[cert[27] & 255];
                        key[10] = digest[cert[203] & 255];
                        key[11] = digest[cert[211] & 255];
                        key[12] = digest[cert[113] & 255];
                        key[13] = digest[cert[239] & 255];
                        key[14] = digest[cert[70] & 255];
                        key[15] = digest[cert[59] & 255];
                    }

                    vault[8] = key;
                    runStage(5, vault);
                    break;
                }
                case 4: {
                    int[] ki = new int[4];
                    ki[0] = -58909780;
                    ki[1] = 1042388046;
                    ki[2] = -1150544989;
                    ki[3] = -285217643;
                    long timeBit = 0L ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L;
                    ki[2] ^= (int) timeBit;
                    vault[6] = ki;
                    break;
                }
                case 5: {
                    byte[] key = (byte[]) vault[8];
                    int[] keys = new int[(4 + 6 + 1) * 4];
                    int word = 0;
                    int offset = 0;
                    try {
                        while (offset < 16) {
                            keys[(word >> 2) * 4 + word & 3] = key[offset] & 255 | (key[offset + 1] & 255) << 8
                                    | (key[offset + 2] & 255) << 16 | key[offset + 3] << 24;
                            offset += 4;
                            word++;
                        }
                    } catch (Exception e) {
                    }
                    vault[5] = keys;
                    runStage(6, vault);
                    break;
                }
                case 6: {
                    // Key expansion into 44 round-key words
                    int[] rcon = new int[30];
                    int r = 1;
                    for (int n = 0; n < 30; n++) {
                        rcon[n] = r;
                        r = r << 1 ^ (r >>> 7) * 283;
                    }
                    int[] schedule = (int[]) vault[5];
                    byte[] sbox = (byte[]) vault[0];
                    int total = 44;
                    for (int n = 4; n < total; n++) {
                        int temp = schedule[(n - 1 >> 2) * 4 + (n - 1 & 3)];
                        if (n % 4 == 0) {
                            temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[n / 4 - 1];
                        }
                        schedule[(n >> 2) * 4 + (n & 3)] = schedule[(n - 4 >> 2) * 4 + (n - 4 & 3)] ^ temp;
                    }
                    break;
                }
                case 7: {
                    // Receives values from stage 8 and mixes them into the first key word
                    BigInteger[] exchange = sharedKeys;
                    BigInteger exponent = new BigInteger("", 16);
                    BigInteger modulus = new BigInteger("", 36);
                    BigInteger received = new BigInteger("", 36);
                    BigInteger mask = new BigInteger("", 36);
                    BigInteger accumulator = new BigInteger("", 36);
                    int exchanges = 0;
                    while (exchanges < 4) {
                        for (int step = 0; step < 8; step++) {
                            accumulator = accumulator.add(received).xor(mask).modPow(exponent, modulus);
                        }
                        synchronized (exchange) {
                            while (exchange[0] == null) {
                                exchange.wait(5000L);
                            }
                            received = received.xor(exchange[0]);
                            exchange[0] = null;
                            exchanges++;
                        }
                    }
                    ((int[]) vault[6])[0] ^= accumulator.intValue();
                    break;
                }
                case 8: {
                    // Publishes values for stage 7 and mixes the result into the second key word
                    BigInteger[] exchange = sharedKeys;
                    BigInteger exponent = new BigInteger("", 16);
                    BigInteger modulus = new BigInteger("", 36);
                    BigInteger received = new BigInteger("", 36);
                    BigInteger mask = new BigInteger("", 36);
                    BigInteger accumulator = new BigInteger("", 36);
                    int exchanges = 0;
                    while (exchanges < 4) {
                        for (int step = 0; step < 8; step++) {
                            accumulator = accumulator.add(received).xor(mask).modPow(exponent, modulus);
                        }
                        while (true) {
                            Thread.yield();
                            synchronized (exchange) {
                                if (exchange[0] != null) {
                                    exchange.notifyAll();
                                    continue;
                                }
                                exchange[0] = accumulator;
                                exchange.notifyAll();
                                exchanges++;
                                break;
                            }
                        }
                    }
                    ((int[]) vault[6])[1] ^= accumulator.intValue();
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static final void initTables() throws InterruptedException {
        Object[] vault = new Object[9];
        runStage(0, vault);
        checkCallerStack(vault);
        AesTableWorker2 w1 = new AesTableWorker2(1, vault);
        w1.start();
        w1.join();
        AesTableWorker2 w3 = new AesTableWorker2(3, vault);
        AesTableWorker2 w4 = new AesTableWorker2(4, vault);
        w3.start();
        w4.start();
        w3.join();
        w4.join();
        AesTableWorker2 w7 = new AesTableWorker2(7, vault);
        AesTableWorker2 w8 = new AesTableWorker2(8, vault);
        w7.start();
        w8.start();
        w7.join();
        w8.join();
        tables = vault;
    }

    // Stores the stack depth of the frame whose class and method name hash to the expected value.
    private static final void checkCallerStack(Object[] vault) {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int length = stackTrace.length;
            int expectedHash = 734380748;
            for (int depth = 1; depth < length; depth++) {
                StringBuilder builder = new StringBuilder();
                try {
                    builder = builder.append(stackTrace[depth].getClassName())
                            .append(stackTrace[depth].getMethodName());
                } catch (Exception e) {
                    vault[7] = 4;
                } finally {
                    if (builder.toString().hashCode() == expectedHash) {
                        vault[7] = depth;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            vault[7] = 3;
        }
    }

    static final String decryptString(final Object encrypted, final int seed) throws InterruptedException {
        String cacheKey = new String((char[]) encrypted);
        if (cache.get(cacheKey) != null) {
            return (String) cache.get(cacheKey);
        } else {
            if (tables == null) {
                initTables();
            }

            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int callerHash = (stackTrace[(Integer) tables[7]].getClassName()
                    + stackTrace[(Integer) tables[7]].getMethodName()).hashCode();
            int[] keyWords = (int[]) tables[6];
            int s0 = callerHash ^ keyWords[0];
            int s1 = callerHash ^ keyWords[1];
            int s2 = callerHash ^ keyWords[2] ^ seed;
            int s3 = callerHash ^ keyWords[3];
            int[] roundKeys = (int[]) tables[5];
            int[] te0 = (int[]) tables[1];
            int[] te1 = (int[]) tables[2];
            int[] te2 = (int[]) tables[3];
            int[] te3 = (int[]) tables[4];
            byte[] sbox = (byte[]) tables[0];
            char[] chars = (char[]) encrypted;

            try {
                int length = chars.length;
                for (int index = 0; index < length; ++index) {
                    // Each block of 8 chars uses a fresh encryption of the running state as keystream
                    if (index % 8 == 0) {
                        int a0 = s0 ^ roundKeys[0];
                        int a1 = s1 ^ roundKeys[1];
                        int a2 = s2 ^ roundKeys[2];
                        int a3 = s3 ^ roundKeys[3];
                        int round;
                        int next;
                        for (round = 4; round < 36; round = next + 4) {
                            int b0 = te0[a0 & 255] ^ te1[a1 >> 8 & 255] ^ te2[a2 >> 16 & 255] ^ te3[a3 >>> 24]
                                    ^ roundKeys[round];
                            int b1 = te0[a1 & 255] ^ te1[a2 >> 8 & 255] ^ te2[a3 >> 16 & 255] ^ te3[a0 >>> 24]
                                    ^ roundKeys[round + 1];
                            int b2 = te0[a2 & 255] ^ te1[a3 >> 8 & 255] ^ te2[a0 >> 16 & 255] ^ te3[a1 >>> 24]
                                    ^ roundKeys[round + 2];
                            int b3 = te0[a3 & 255] ^ te1[a0 >> 8 & 255] ^ te2[a1 >> 16 & 255] ^ te3[a2 >>> 24]
                                    ^ roundKeys[round + 3];
                            next = round + 4;
                            a0 = te0[b0 & 255] ^ te1[b1 >> 8 & 255] ^ te2[b2 >> 16 & 255] ^ te3[b3 >>> 24]
                                    ^ roundKeys[next];
                            a1 = te0[b1 & 255] ^ te1[b2 >> 8 & 255] ^ te2[b3 >> 16 & 255] ^ te3[b0 >>> 24]
                                    ^ roundKeys[next + 1];
                            a2 = te0[b2 & 255] ^ te1[b3 >> 8 & 255] ^ te2[b0 >> 16 & 255] ^ te3[b1 >>> 24]
                                    ^ roundKeys[next + 2];
                            a3 = te0[b3 & 255] ^ te1[b0 >> 8 & 255] ^ te2[b1 >> 16 & 255] ^ te3[b2 >>> 24]
                                    ^ roundKeys[next + 3];
                        }
                        int b0 = te0[a0 & 255] ^ te1[a1 >> 8 & 255] ^ te2[a2 >> 16 & 255] ^ te3[a3 >>> 24]
                                ^ roundKeys[round];
                        int b1 = te0[a1 & 255] ^ te1[a2 >> 8 & 255] ^ te2[a3 >> 16 & 255] ^ te3[a0 >>> 24]
                                ^ roundKeys[round + 1];
                        int b2 = te0[a2 & 255] ^ te1[a3 >> 8 & 255] ^ te2[a0 >> 16 & 255] ^ te3[a1 >>> 24]
                                ^ roundKeys[round + 2];
                        int b3 = te0[a3 & 255] ^ te1[a0 >> 8 & 255] ^ te2[a1 >> 16 & 255] ^ te3[a2 >>> 24]
                                ^ roundKeys[round + 3];
                        int last = round + 4;
                        s0 = sbox[b0 & 255] & 255 ^ (sbox[b1 >> 8 & 255] & 255) << 8
                                ^ (sbox[b2 >> 16 & 255] & 255) << 16 ^ sbox[b3 >>> 24] << 24 ^ roundKeys[last + 0];
                        s1 = sbox[b1 & 255] & 255 ^ (sbox[b2 >> 8 & 255] & 255) << 8
                                ^ (sbox[b3 >> 16 & 255] & 255) << 16 ^ sbox[b0 >>> 24] << 24 ^ roundKeys[last + 1];
                        s2 = sbox[b2 & 255] & 255 ^ (sbox[b3 >> 8 & 255] & 255) << 8
                                ^ (sbox[b0 >> 16 & 255] & 255) << 16 ^ sbox[b1 >>> 24] << 24 ^ roundKeys[last + 2];
                        s3 = sbox[b3 & 255] & 255 ^ (sbox[b0 >> 8 & 255] & 255) << 8
                                ^ (sbox[b1 >> 16 & 255] & 255) << 16 ^ sbox[b2 >>> 24] << 24 ^ roundKeys[last + 3];
                    }

                    switch (index % 8) {
                        case 0:
                            chars[index] = (char) (s0 >> 16 ^ chars[index]);
                            break;
                        case 1:
                            chars[index] = (char) (s0 ^ chars[index]);
                            break;
                        case 2:
                            chars[index] = (char) (s1 >> 16 ^ chars[index]);
                            break;
                        case 3:
                            chars[index] = (char) (s1 ^ chars[index]);
                            break;
                        case 4:
                            chars[index] = (char) (s2 >> 16 ^ chars[index]);
                            break;
                        case 5:
                            chars[index] = (char) (s2 ^ chars[index]);
                            break;
                        case 6:
                            chars[index] = (char) (s3 >> 16 ^ chars[index]);
                            break;
                        case 7:
                            chars[index] = (char) (s3 ^ chars[index]);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception ignored) {
            }

            String decrypted = new String(chars);
            cache.put(cacheKey, decrypted);
            return decrypted;
        }
    }

    private static volatile Object[] tables;

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
