package com.zaldator.ui.application;

import java.math.BigInteger;

import support.cache.BoundedCache;

/**
 * Decodes encrypted string literals. The key schedule and lookup tables are built once,
 * in worker threads, and decoded strings are cached.
 */
public class WebClient$WebClient extends Thread {
    private static volatile Object[] cachedTables;
    private final int mode;
    private final Object[] state;
    private static final BigInteger[] handoff = new BigInteger[1];
    private static volatile BoundedCache stringCache = new BoundedCache<>(96);

    WebClient$WebClient(int taskId, Object[] state) {
        this.mode = taskId;
        this.state = state;
    }

    @Override
    public void run() {
        runStage(mode, state);
    }

    private static final void runStage(int task, Object args) {
        try {
            Object[] slots = (Object[]) args;
            switch (task) {
                case 0: {
                    slots[0] = new byte[256];
                    slots[1] = new int[256];
                    slots[2] = new int[256];
                    slots[3] = new int[256];
                    slots[4] = new int[256];
                    break;
                }
                case 1: {
                    int[] powers = new int[256];
                    int value = 1;
                    for (int n = 0; n < 256; n++) {
                        powers[n] = value;
                        value ^= value << 1 ^ (value >>> 7) * 283;
                    }
                    slots[8] = powers;
                    runStage(2, slots);
                    break;
                }
                case 2: {
                    byte[] sbox = (byte[]) slots[0];
                    sbox[0] = 99;
                    int[] powers = (int[]) slots[8];
                    for (int n = 0; n < 255; n++) {
                        int inv = powers[255 - n];
                        int doubled = inv | inv << 8;
                        sbox[powers[n]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
                    }
                    int[] t0 = (int[]) slots[1];
                    int[] t1 = (int[]) slots[2];
                    int[] t2 = (int[]) slots[3];
                    int[] t3 = (int[]) slots[4];
                    for (int n = 0; n < 256; n++) {
                        int b = sbox[n] & 0xff;
                        int b2 = b << 1 ^ (b >>> 7) * 283;
                        int word = ((b ^ b2) << 24 ^ b << 16 ^ b << 8 ^ b2) & ~0;
                        t0[n] = word;
                        t1[n] = word << 8 | word >>> -8;
                        t2[n] = word << 16 | word >>> -16;
                        t3[n] = word << 24 | word >>> -24;
                    }
                    break;
                }
                case 3: {
                    char[] cs = ""
                            .toCharArray();
                    byte[] bs = new byte[cs.length * 2];
                    for (int n = 0; n < cs.length; n++) {
                        bs[n * 2] = (byte) (cs[n] & 0xff);
                        bs[n * 2 + 1] = (byte) ((cs[n] & 0xff00) >> 8);
                    }

                    char[] cs1 = ""
                            .toCharArray();
                    byte[] bs1 = new byte[cs1.length * 2];
                    for (int n = 0; n < cs1.length; n++) {
                        bs1[n * 2] = (byte) (cs1[n] & 0xff);
                        bs1[n * 2 + 1] = (byte) ((cs1[n] & 0xff00) >> 8);
                    }

                    // Picks the 16 key bytes out of the first array at the positions given by the second.
                    byte[] bs2 = new byte[16];
                    try {
                        bs2[0] = bs[bs1[9] & 0xff];    bs2[1] = bs[bs1[60]&0xff];    bs2[2] = bs[bs1[249]&0xff];    bs2[3] = bs[bs1[147]&0xff];
                        bs2[4] = bs[bs1[186]&0xff];    bs2[5] = bs[bs1[184]&0xff];    bs2[6] = bs[bs1[124]&0xff];    bs2[7] = bs[bs1[205]&0xff];
                    } catch (Exception ignored) {
                    } finally {
                        bs2[8] = bs[bs1[150]&0xff];    bs2[9] = bs[bs1[3]&0xff];    bs2[10] = bs[bs1[135]&0xff];   bs2[11] = bs[bs1[4]&0xff];
                        bs2[12] = bs[bs1[76]&0xff];    bs2[13] = bs[bs1[245]&0xff];   bs2[14] = bs[bs1[12]&0xff];   bs2[15] = bs[bs1[160]&0xff];
                    }
                    slots[8] = bs2;
                    runStage(5, slots);
                    break;
                }
                case 4: {
                    int[] keys = new int[4];
                    keys[0] = -1014787292;
                    keys[1] = 776943771;
                    keys[2] = 244129929;
                    keys[3] = 1902937162;
                    long flag = 0L ^ ((Long.MAX_VALUE - System.currentTimeMillis()) >> 63) & 1L;
                    keys[2] ^= (int) flag;
                    slots[6] = keys;
                    break;
                }
                case 5: {
                    byte[] seed = (byte[]) slots[8];
                    int[] words = new int[(4 + 6 + 1) * 4];
                    int wordIndex = 0;
                    int byteIndex = 0;
                    try {
                        while (byteIndex < 16) {
                            words[(wordIndex >> 2) * 4 + wordIndex & 3] = seed[byteIndex] & 0xff | (seed[byteIndex + 1] & 0xff) << 8 | (seed[byteIndex + 2] & 0xff) << 16 | seed[byteIndex + 3] << 24;
                            byteIndex += 4;
                            wordIndex++;
                        }
                    } catch (Exception ignored) {
                    }
                    slots[5] = words;
                    runStage(6, slots);
                    break;
                }
                case 6: {
                    int[] rcon = new int[30];
                    int value = 1;
                    for (int n = 0; n < 30; n++) {
                        rcon[n] = value;
                        value = value << 1 ^ (value >>> 7) * 283;
                    }
                    int[] words = (int[]) slots[5];
                    byte[] sbox = (byte[]) slots[0];
                    int limit = 4 * (4 + 6 + 1);
                    for (int i = 4; i < limit; i++) {
                        int temp = words[((i - 1 >> 2) * 4) + ((i - 1) & 3)];
                        if (i % 4 == 0) {
                            temp = subWord(sbox, rotateWord(temp, 8)) ^ rcon[i / 4 - 1];
                        }
                        words[((i >> 2) * 4) + (i & 3)] = words[((i - 4 >> 2) * 4) + ((i - 4) & 3)] ^ temp;
                    }
                    break;
                }
                case 7: {
                    // Receives values from stage 8 through the shared slot.
                    BigInteger[] shared = handoff;
                    BigInteger exponent = new BigInteger("", 16);
                    BigInteger modulus = new BigInteger("", 36);
                    BigInteger accumulator = new BigInteger("", 36);
                    BigInteger mixer = new BigInteger("", 36);
                    BigInteger result = new BigInteger("", 36);
                    int round = 0;
                    while (round < 4) {
                        for (int k = 0; k < 8; k++) {
                            result = result.add(accumulator).xor(mixer).modPow(exponent, modulus);
                        }
                        synchronized (shared) {
                            while (shared[0] == null) {
                                shared.wait(5000L);
                            }
                            accumulator = accumulator.xor(shared[0]);
                            shared[0] = null;
                            round++;
                        }
                    }
                    ((int[]) slots[6])[0] ^= result.intValue();
                    break;
                }
                case 8: {
                    // Publishes values to stage 7 through the shared slot.
                    BigInteger[] shared = handoff;
                    BigInteger exponent = new BigInteger("", 16);
                    BigInteger modulus = new BigInteger("", 36);
                    BigInteger accumulator = new BigInteger("", 36);
                    BigInteger mixer = new BigInteger("", 36);
                    BigInteger result = new BigInteger("", 36);
                    int round = 0;
                    while (round < 4) {
                        for (int k = 0; k < 8; k++) {
                            result = result.add(accumulator).xor(mixer).modPow(exponent, modulus);
                        }
                        while (true) {
                            Thread.yield();
                            synchronized (shared) {
                                if (shared[0] != null) {
                                    shared.notifyAll();
                                    continue;
                                }
                                shared[0] = result;
                                shared.notifyAll();
                                round++;
                                break;
                            }
                        }
                    }
                    ((int[]) slots[6])[1] ^= result.intValue();
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable minted) {
            throw sneakyThrow(minted);
        }
    }

    private static final int rotateWord(int value, int amount) {
        int zero = 0;
        int base = value;
        int shift = amount;
        int carry = (shift + base) >> 24;
        if (0 == 0) {
            int counter = 3;
            shift = (value >>> amount | value << -amount);
        } else {
            Object marker = null;
            int counter = 0;
            if (counter == zero) {
                counter++;
                shift = base + carry;
            } else {
                Object marker1 = null;
            }
        }
        return shift;
    }

    private static final int subWord(byte[] sbox, int word) {
        int result = 0;
        int packed = sbox[10] << 16;
        int done = 0;
        Throwable failure = null;
        while (true) {
            if (done != 0) {
                Throwable failure1 = failure;
                int attempt = 0;
                Throwable failure2 = null;
                while (attempt == 0) {
                    try {
                        attempt = 2;
                        return sbox[word & 0x7f] >> 8;
                    } catch (Throwable failure3) {
                        failure2 = failure3;
                    }
                }
                Throwable failure3 = failure2;
                return packed;
            }
            try {
                done = 3;
                packed = sbox[word & 0xff] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8
                        | (sbox[word >> 16 & 0xff] & 0xff) << 16 | sbox[word >> 24 & 0xff] << 24;
                return packed;
            } catch (Throwable failure1) {
                failure = failure1;
            }
        }
    }

    private static final void initTables() throws InterruptedException {
        Object[] slots = new Object[9];
        runStage(0, slots);
        recordCallerIndex(slots);

        WebClient$WebClient tableBuilder = new WebClient$WebClient(1, slots);
        tableBuilder.start();
        tableBuilder.join();

        WebClient$WebClient sboxBuilder = new WebClient$WebClient(3, slots);
        sboxBuilder.start();
        WebClient$WebClient keyBuilder = new WebClient$WebClient(4, slots);
        keyBuilder.start();
        sboxBuilder.join();
        keyBuilder.join();

        WebClient$WebClient left = new WebClient$WebClient(7, slots);
        WebClient$WebClient right = new WebClient$WebClient(8, slots);
        left.start();
        right.start();
        left.join();
        right.join();

        cachedTables = slots;
    }

    // Stores in slot 7 the stack depth of the frame whose class and method name hash to the target value.
    private static final void recordCallerIndex(Object[] slots) {
        Object[] slots1 = slots;
        int frameIndex = 0;
        int found = 0;
        int done = 0;
        Exception failure = null;
        while (true) {
            if (done != 0) {
                Exception failure1 = failure;
                slots1[7] = 3;
                return;
            }
            try {
                done = 2;
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                int length = stackTrace.length;
                int target = 307541617;
                for (int i = 1; i < length; i++) {
                    StringBuilder builder = new StringBuilder();
                    int attempt = 0;
                    Exception failure1 = null;
                    try {
                        while (true) {
                            if (attempt != 0) {
                                Exception failure2 = failure1;
                                Exception failure3 = failure2;
                                slots1[7] = 4;
                                break;
                            }
                            try {
                                attempt = 2;
                                builder = builder.append(stackTrace[i].getClassName()).append(stackTrace[i].getMethodName());
                                break;
                            } catch (Exception failure2) {
                                failure1 = failure2;
                            }
                        }
                    } finally {
                        if (builder.toString().hashCode() == target) {
                            slots1[7] = i;
                            return;
                        }
                    }
                }
            } catch (Exception failure1) {
                failure = failure1;
                continue;
            }
            return;
        }
    }

    // The keystream depends on the calling frame's class and method name, so the result is caller-specific.
    static final String decryptString(Object input, int suffix) throws InterruptedException {
        BoundedCache cache = stringCache;
        String key = new String((char[]) input);
        if (cache.get(key) != null) {
            return (String) stringCache.get(key);
        }
        int saltValue = suffix;
        int unusedA = 0;
        int unusedB = 0;

        if (cachedTables == null) {
            initTables();
        }

        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        int hashCode = (stackTrace[((Integer) cachedTables[7]).intValue()].getClassName()
                + stackTrace[((Integer) cachedTables[7]).intValue()].getMethodName()).hashCode();

        int[] keys = (int[]) cachedTables[6];
        int w0 = hashCode ^ keys[0];
        int w1 = hashCode ^ keys[1];
        int w2 = hashCode ^ keys[2] ^ saltValue;
        int w3 = hashCode ^ keys[3];

        int[] roundKeys = (int[]) cachedTables[5];
        int[] t0 = (int[]) cachedTables[1];
        int[] t1 = (int[]) cachedTables[2];
        int[] t2 = (int[]) cachedTables[3];
        int[] t3 = (int[]) cachedTables[4];
        byte[] sbox = (byte[]) cachedTables[0];

        char[] chars = (char[]) input;
        int attempt = 0;
        Exception failure = null;
        while (true) {
            if (attempt != 0) {
                Exception failure1 = failure;
                break;
            }
            try {
                attempt++;
                int length = chars.length;
                int index = 0;
                while (index < length) {
                    // Every 8 characters the state block is encrypted again to produce the next keystream block.
                    if (index % 8 == 0) {
                        int r0 = 0;
                        int r1 = 0;
                        int r2 = 0;
                        int r3 = 0;

                        int s0 = w0 ^ roundKeys[0];
                        int s1 = w1 ^ roundKeys[1];
                        int s2 = w2 ^ roundKeys[2];
                        int s3 = w3 ^ roundKeys[3];

                        int round;
                        int next;
                        for (round = 4; round < 36; round = next + 4) {
                            int u0 = t0[s0 & 0xff] ^ t1[s1 >> 8 & 0xff] ^ t2[s2 >> 16 & 0xff] ^ t3[s3 >>> 24] ^ roundKeys[round];
                            int u1 = t0[s1 & 0xff] ^ t1[s2 >> 8 & 0xff] ^ t2[s3 >> 16 & 0xff] ^ t3[s0 >>> 24] ^ roundKeys[round + 1];
                            int u2 = t0[s2 & 0xff] ^ t1[s3 >> 8 & 0xff] ^ t2[s0 >> 16 & 0xff] ^ t3[s1 >>> 24] ^ roundKeys[round + 2];
                            int u3 = t0[s3 & 0xff] ^ t1[s0 >> 8 & 0xff] ^ t2[s1 >> 16 & 0xff] ^ t3[s2 >>> 24] ^ roundKeys[round + 3];
                            next = round + 4;
                            s0 = t0[u0 & 0xff] ^ t1[u1 >> 8 & 0xff] ^ t2[u2 >> 16 & 0xff] ^ t3[u3 >>> 24] ^ roundKeys[next];
                            s1 = t0[u1 & 0xff] ^ t1[u2 >> 8 & 0xff] ^ t2[u3 >> 16 & 0xff] ^ t3[u0 >>> 24] ^ roundKeys[next + 1];
                            s2 = t0[u2 & 0xff] ^ t1[u3 >> 8 & 0xff] ^ t2[u0 >> 16 & 0xff] ^ t3[u1 >>> 24] ^ roundKeys[next + 2];
                            s3 = t0[u3 & 0xff] ^ t1[u0 >> 8 & 0xff] ^ t2[u1 >> 16 & 0xff] ^ t3[u2 >>> 24] ^ roundKeys[next + 3];
                        }

                        int v0 = t0[s0 & 0xff] ^ t1[s1 >> 8 & 0xff] ^ t2[s2 >> 16 & 0xff] ^ t3[s3 >>> 24] ^ roundKeys[round];
                        int v1 = t0[s1 & 0xff] ^ t1[s2 >> 8 & 0xff] ^ t2[s3 >> 16 & 0xff] ^ t3[s0 >>> 24] ^ roundKeys[round + 1];
                        int v2 = t0[s2 & 0xff] ^ t1[s3 >> 8 & 0xff] ^ t2[s0 >> 16 & 0xff] ^ t3[s1 >>> 24] ^ roundKeys[round + 2];
                        int v3 = t0[s3 & 0xff] ^ t1[s0 >> 8 & 0xff] ^ t2[s1 >> 16 & 0xff] ^ t3[s2 >>> 24] ^ roundKeys[round + 3];

                        int end = round + 4;
                        w0 = (sbox[v0 & 0xff] & 0xff) ^ ((sbox[v1 >> 8 & 0xff] & 0xff) << 8)
                                ^ ((sbox[v2 >> 16 & 0xff] & 0xff) << 16) ^ (sbox[v3 >>> 24] << 24) ^ roundKeys[end + 0];
                        w1 = (sbox[v1 & 0xff] & 0xff) ^ ((sbox[v2 >> 8 & 0xff] & 0xff) << 8)
                                ^ ((sbox[v3 >> 16 & 0xff] & 0xff) << 16) ^ (sbox[v0 >>> 24] << 24) ^ roundKeys[end + 1];
                        w2 = (sbox[v2 & 0xff] & 0xff) ^ ((sbox[v3 >> 8 & 0xff] & 0xff) << 8)
                                ^ ((sbox[v0 >> 16 & 0xff] & 0xff) << 16) ^ (sbox[v1 >>> 24] << 24) ^ roundKeys[end + 2];
                        w3 = (sbox[v3 & 0xff] & 0xff) ^ ((sbox[v0 >> 8 & 0xff] & 0xff) << 8)
                                ^ ((sbox[v1 >> 16 & 0xff] & 0xff) << 16) ^ (sbox[v2 >>> 24] << 24) ^ roundKeys[end + 3];
                    }

                    int stage = 0;
                    Exception failure1 = null;
                    while (true) {
                        if (stage == 0) {
                            try {
                                stage = 1;
                                switch (index % 8) {
                                    case 0: chars[index] = (char) (w0 >> 16 ^ chars[index]); break;
                                    case 1: chars[index] = (char) (w0 ^ chars[index]); break;
                                    case 2: chars[index] = (char) (w1 >> 16 ^ chars[index]); break;
                                    case 3: chars[index] = (char) (w1 ^ chars[index]); break;
                                    case 4: chars[index] = (char) (w2 >> 16 ^ chars[index]); break;
                                    case 5: chars[index] = (char) (w2 ^ chars[index]); break;
                                    case 6: chars[index] = (char) (w3 >> 16 ^ chars[index]); break;
                                    case 7: chars[index] = (char) (w3 ^ chars[index]); break;
                                    default: break;
                                }
                            } catch (Exception failure2) {
                                failure1 = failure2;
                                continue;
                            }
                        } else {
                            Exception failure2 = failure1;
                        }
                        index++;
                        break;
                    }
                }
            } catch (Exception failure1) {
                failure = failure1;
                continue;
            }
            break;
        }

        String decrypted = new String(chars);
        stringCache.put(key, decrypted);
        return decrypted;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
