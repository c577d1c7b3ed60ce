/*
 * Decrypts a char array into a string by XORing it with an AES-128 keystream, building the cipher
 * tables on first use. Table building runs as numbered stages in runStage, some on separate
 * instances of this Thread subclass. initTables starts and joins those stages in a fixed order, so
 * each stage finds the slots it reads already filled. The finished slot array is published through
 * the volatile sharedTables. resolveLabel derives a 128-bit starting block from the calling stack
 * frame, four fixed words and its int argument, and keeps each result in a bounded cache keyed by
 * the input characters.
 */
package com.zaldator.web.handler;

import app.crypto.BoundedCache;

import java.math.BigInteger;

public class ViewTagDecorator$ViewTagDecorator extends Thread {
    /**
     * Stage number that run passes to runStage; it is chosen at construction and never changes.
     */
    private final int stage;
    /**
     * Slot array shared by all stage threads of one initTables call, so stages exchange results
     * only through it and handoffSlot.
     */
    private final Object[] state;

    /**
     * One-element mailbox and monitor between stages 8 and 7; null means the slot is empty and may
     * take the next value.
     */
    private static final BigInteger[] handoffSlot = new BigInteger[1];
    /**
     * Stays null until initTables has run every stage, then holds the slot array that resolveLabel
     * reads.
     */
    private static volatile Object[] sharedTables;
    /**
     * Holds results keyed by the input characters, with the capacity of 96 passed to its
     * constructor.
     */
    private static volatile BoundedCache cache = new BoundedCache(96);

    ViewTagDecorator$ViewTagDecorator(final int stage, final Object[] state) {
        this.stage = stage;
        this.state = state;
    }

    @Override
    public void run() {
        // Runs this thread's stage on the shared slot array; stages that chain call runStage
        // directly on this same thread.
        runStage(stage, state);
    }

    /**
     * Each case fills slots of the shared array, and some cases chain on (1 then 2, 3 then 5 then
     * 6). Any Throwable, including InterruptedException from the wait in stage 7, is rethrown
     * unchanged through sneakyThrow.
     */
    private static final void runStage(int stage, Object state) {
        try {
        final Object[] s = (Object[]) state;
        switch (stage) {
            case 0:
                s[0] = new byte[256];
                s[1] = new int[256];
                s[2] = new int[256];
                s[3] = new int[256];
                s[4] = new int[256];
                break;
            case 1:
                int[] pow = new int[256];
                int x = 1;
                // x ^= xtime(x) multiplies by 3 in GF(2^8) reduced by 0x11B, so pow[i] = 3^i, for
                // example 1, 3, 5, 15, and so on.
                for (int i = 0; i < 256; x ^= (x << 1) ^ ((x >>> 7) * 0x11B), i++) {
                    pow[i] = x;
                }
                s[8] = pow;
                runStage(2, s);
                break;
            case 2:
                byte[] s_box = (byte[]) s[0];
                s_box[0] = 0x63;
                int[] gf_pow = (int[]) s[8];
                // Because 3^255 = 1, pow[255 - i] is the inverse of pow[i]; zero has no inverse,
                // so s_box[0] is set beforehand.
                for (int i = 0; i < 255; i++) {
                    int b = gf_pow[255 - i];
                    b = b | (b << 8);
                    // Applies the AES affine map, since the shifts of the doubled byte act as
                    // rotations. Example: i = 0 gives input 1 and inverse 1, so 0x101 ^ 0x10 ^ 8 ^
                    // 4 ^ 2 = 0x11F, then ^ 0x63 = 0x17C, which the cast truncates to 0x7C.
                    s_box[gf_pow[i]] = (byte) ((b ^ (b >> 4) ^ (b >> 5) ^ (b >> 6) ^ (b >> 7)) ^ 0x63);
                }
                int[] t0 = (int[]) s[1];
                int[] t1 = (int[]) s[2];
                int[] t2 = (int[]) s[3];
                int[] t3 = (int[]) s[4];
                for (int i = 0; i < 256; i++) {
                    int sv = s_box[i] & 255;
                    // s2 is 2·sv and c is 3·sv in GF(2^8), so v packs the little-endian column
                    // [2s, s, s, 3s]. Example: sv = 0x63 gives s2 = 0xC6, c = 0xA5 and v =
                    // 0xA56363C6.
                    int s2 = (sv << 1) ^ ((sv >>> 7) * 0x11B);
                    int c = sv ^ s2;
                    int v = (c << 24) ^ (sv << 16) ^ (sv << 8) ^ s2;
                    v = v & ~0;
                    // the same round table rotated by 0, 8, 16 and 24 bits
                    t0[i] = v;
                    t1[i] = (v << 8) | (v >>> (32 - 8));
                    t2[i] = (v << 16) | (v >>> (32 - 16));
                    t3[i] = (v << 24) | (v >>> (32 - 24));
                }
                break;
            case 3:
                char[] tableChars = ("").toCharArray();
                byte[] tableBytes = new byte[tableChars.length * 2];
                for (int i = 0; i < tableChars.length; i++) {
                    // Each char is split into two bytes with the low byte first, so the byte array
                    // is twice as long as the char array.
                    tableBytes[2 * i] = (byte) (tableChars[i] & 0xFF);
                    tableBytes[2 * i + 1] = (byte) ((tableChars[i] & 0xFF00) >> 8);
                }
                
                char[] indexChars = ("").toCharArray();
                byte[] indexBytes = new byte[indexChars.length * 2];
                for (int i = 0; i < indexChars.length; i++) {
                    indexBytes[2 * i] = (byte) (indexChars[i] & 0xFF);
                    indexBytes[2 * i + 1] = (byte) ((indexChars[i] & 0xFF00) >> 8);
                }
                
                byte[] hash = new byte[16];
                try {
                    hash[0] = tableBytes[indexBytes[204] & 255];
                    hash[1] = tableBytes[indexBytes[185] & 255];
                    hash[2] = tableBytes[indexBytes[242] & 255];
                    hash[3] = tableBytes[indexBytes[177] & 255];
                    hash[4] = tableBytes[indexBytes[27] & 255];
                    hash[5] = tableBytes[indexBytes[168] & 255];
                    hash[6] = tableBytes[indexBytes[54] & 255];
                    hash[7] = tableBytes[indexBytes[19] & 255];
                } catch (Exception e) {
                } finally {
                    hash[8] = tableBytes[indexBytes[238] & 255];
                    hash[9] = tableBytes[indexBytes[65] & 255];
                    hash[10] = tableBytes[indexBytes[216] & 255];
                    hash[11] = tableBytes[indexBytes[154] & 255];
                    hash[12] = tableBytes[indexBytes[103] & 255];
                    hash[13] = tableBytes[indexBytes[173] & 255];
                    hash[14] = tableBytes[indexBytes[233] & 255];
                    hash[15] = tableBytes[indexBytes[210] & 255];
                }
                
                // Reusing slot 8 is possible only because stage 2, which read the power table
                // there, has already finished on thread t1.
                s[8] = hash;
                
                runStage(5, s);
                break;
            case 4:
                int[] endian = new int[4];
                int r_k = 1542552232;
                endian[0] = r_k;
                r_k = -775561766;
                endian[1] = r_k;
                r_k = 1730186779;
                endian[2] = r_k;
                r_k = 33214429;
                endian[3] = r_k;
                // 0 as long as the clock is not negative
                long era = Long.MAX_VALUE - System.currentTimeMillis();
                era = era >> 63;
                era &= 1;
                // Only the lowest bit of word 2 can change here.
                endian[2] ^= era;
                s[6] = endian;
                break;
            case 5:
                byte[] hashed = (byte[]) s[8];
                
                // 44 words hold the 11 four-word round keys of AES-128; stage 5 fills the first
                // four and stage 6 fills the rest.
                int[] xk = new int[(6+4+1)*4];
                int offs = 0;
                int idx = 0;
                try {
                    while (offs < 4*4) {
                        xk[(idx >> 2) * 4 + idx & 3] = ((hashed[offs] & 0xFF)) |
                                    ((hashed[offs+1] & 0xFF) << 8) |
                                    ((hashed[offs+2] & 0xFF) << 16) |
                                    (hashed[offs+3] << 24);
                        offs += 4;
                        idx++;
                    }
                } catch (Exception e) {
                }
                s[5] = xk;
                runStage(6, s);
                break;
            case 6:
                int[] rc = new int[30];
                int r = 1;
                // rc[i] = 2^i in GF(2^8): 1, 2, 4, ..., 0x80, 0x1B, 0x36. With ki running from 4
                // to 43, only rc[0] to rc[9] are read.
                for (int i = 0; i < 30;  r = (r << 1) ^ ((r >>> 7) * 0x11B), i++) {
                    rc[i] = r;
                }
                int[] xk_ = (int[]) s[5];
                byte[] sb = (byte[]) s[0];
                int ki = 4;
                int ks = 44;
                // key expansion
                while (ki < ks) {
                    // For a non-negative n, ((n >> 2) * 4) + (n & 3) equals n, so this reads word
                    // ki-1.
                    int v = xk_[((ki-1 >> 2) * 4) + ((ki-1) & 3)];
                    if (ki % 4 == 0) {
                        // Every fourth word is rotated right by 8, which matches AES RotWord for
                        // little-endian words. It is then substituted through the S-box and XORed
                        // with the round constant.
                        v = packWord(sb, rotateRight(v, 8)) ^ rc[(ki / 4) - 1];
                    }
                    // w[ki] = w[ki-4] ^ v, the AES-128 recurrence, writing in place into the array
                    // held in slot 5.
                    xk_[(ki >> 2) * 4 + (ki & 3)] = xk_[((ki-4 >> 2) * 4) + ((ki-4) & 3)] ^ v;
                    ki++;
                }
                break;
            case 7:
                // takes the values handed over by stage 8
                final BigInteger[] a1 = handoffSlot;
                BigInteger m = new BigInteger("", 16);
                BigInteger p = new BigInteger("", 36);
                BigInteger q = new BigInteger("", 36);
                BigInteger r_ = new BigInteger("", 36);
                BigInteger t = new BigInteger("", 36);
                int ct = 0;
                // Takes four values from stage 8, and runs eight add, xor and modPow steps on its
                // own value before each one.
                while (ct < 4) {
                    int cl = 0;
                    while (cl < 8) {
                        t = t.add(q);
                        t = t.xor(r_);
                        t = t.modPow(m, p);
                        cl++;
                    }
                    synchronized (a1) {
                        // Waits while the slot is empty, rechecking after each notify or after the
                        // 5 second timeout. Clearing the slot afterwards lets stage 8 post its
                        // next value.
                        while (a1[0] == null) {
                            a1.wait(5000L);
                        }
                        q = q.xor(a1[0]);
                        a1[0] = null;
                        ct++;
                    }
                }
                int[] sef_k = (int[]) s[6];
                // The low 32 bits of the final value change seed word 0, while stage 8 changes
                // word 1, so the two threads write different words.
                sef_k[0] ^= t.intValue();
                break;
            case 8:
                // hands its values over to stage 7
                final BigInteger[] a2 = handoffSlot;
                BigInteger m_ = new BigInteger("", 16);
                BigInteger p_ = new BigInteger("", 36);
                BigInteger q_ = new BigInteger("", 36);
                BigInteger r__ = new BigInteger("", 36);
                BigInteger t_ = new BigInteger("", 36);
                int ct_ = 0;
                while (ct_ < 4) {
                    int cl_ = 0;
                    while (cl_ < 8) {
                        t_ = t_.add(q_);
                        t_ = t_.xor(r__);
                        t_ = t_.modPow(m_, p_);
                        cl_++;
                    }
                    // Posts only into an empty slot. While stage 7 has not yet taken the previous
                    // value, this loop notifies, yields and retries.
                    inner: while (true) {
                        Thread.yield();
                        synchronized (a2) {
                            if (a2[0] != null) {
                                a2.notifyAll();
                                continue inner;
                            }
                            a2[0] = t_;
                            a2.notifyAll();
                            ct_++;
                            break inner;
                        }
                    }
                }
                int[] sef_k_ = (int[]) s[6];
                sef_k_[1] ^= t_.intValue();
                break;
            default: break;
        }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static final int rotateRight(int v, int i) {
        // Java shifts use only the low 5 bits, so v << -8 is v << 24 and this is a 32-bit
        // rotation. Example: rotateRight(0x11223344, 8) = 0x44112233.
        return v >>> i | v << -i;
    }

    private static final int packWord(byte[] b, int i) {
        int packed = (b[10] << 16);
        try {
            // Substitutes each byte of i through b and keeps little-endian order. Example: i = 1
            // with the S-box gives 0x6363637C.
            int packed_ = ((b[i & 255] & 255))
                        | ((b[(i >> 8) & 255] & 255) << 8)
                        | ((b[(i >> 16) & 255] & 255) << 16)
                        | (b[(i >> 24) & 255] << 24);
            packed = packed_;
            return packed;
        } catch (Throwable t) {
            try {
                return ((b[(i & 127)] >> 8));
            } catch (Throwable t2) {
                return packed;
            }
        }
    }

    private static final void initTables() throws InterruptedException {
        // Slots: 0 S-box, 1 to 4 round tables, 5 expanded key, 6 seed words, 7 frame depth, 8
        // scratch (the power table, then 16 key bytes).
        Object[] hashTasks = new Object[9];
        runStage(0, hashTasks);

        // Runs on the calling thread before any stage thread starts, so the depth is measured
        // along the call chain that led here from resolveLabel.
        locateCallerFrame(hashTasks);
        Thread t1 = new ViewTagDecorator$ViewTagDecorator(1, hashTasks);
        t1.start();
        // Stages 3 and 6 read the S-box, and stage 3 overwrites slot 8, so stage 1 must finish
        // before they start.
        t1.join();

        Thread t2 = new ViewTagDecorator$ViewTagDecorator(3, hashTasks);
        t2.start();
        Thread t3 = new ViewTagDecorator$ViewTagDecorator(4, hashTasks);
        t3.start();

        // Stages 7 and 8 change the seed words that stage 4 writes, so they may start only after
        // both joins.
        t2.join();
        t3.join();

        Thread t4 = new ViewTagDecorator$ViewTagDecorator(7, hashTasks);
        Thread t5 = new ViewTagDecorator$ViewTagDecorator(8, hashTasks);

        t4.start();
        t5.start();

        t4.join();
        t5.join();

        // Assigned last, so a non-null sharedTables means every stage has returned.
        sharedTables = hashTasks;
    }

    private static final void locateCallerFrame(Object[] s) {
        try {
            // stores the depth of the first frame whose class and method name hash to tk
            StackTraceElement[] st = Thread.currentThread().getStackTrace();
            int stl = st.length;
            // Starts at 1 to skip the getStackTrace frame itself; when no frame matches, this loop
            // leaves slot 7 unwritten.
            int lt = 1;
            int tk = -1589625972;
            while (lt < stl) {
                StringBuilder v = new StringBuilder();
                try {
                    v.append(st[lt].getClassName()).append(st[lt].getMethodName());
                } catch (Exception e) {
                    s[7] = 4;
                } finally {
                    int h = v.toString().hashCode();
                    if (h == tk) {
                        s[7] = lt;
                        break;
                    }
                }
                lt++;
            }
        } catch (Exception e) {
            s[7] = 3;
        }
    }

    /**
     * Keystream cipher whose result for given characters is cached. XOR makes the operation its
     * own inverse, so the same key and tv map the output back to the input.
     */
    static final String resolveLabel(Object x, int tv) throws InterruptedException {
        BoundedCache dp = cache;
        // The key is built before decryption because tr is the same array as x and is changed in
        // place.
        String key = new String(((char[]) x));
        if (dp.get(key) != null) {
            return (String) cache.get(key);
        }

        if (sharedTables == null) {
            initTables();
        }

        final StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        // Hashes the class and method name of the frame at the recorded depth, so the key depends
        // on which frame sits there.
        int k_ = (trace[(int) sharedTables[7]].getClassName() + trace[(int) sharedTables[7]].getMethodName()).hashCode();
        int[] endian = (int[]) ((int[]) ((Object[]) sharedTables)[6]);
        int k0 = k_ ^ endian[0];
        int k1 = k_ ^ endian[1];
        // tv changes only word 2 of the starting block.
        int k2 = k_ ^ endian[2] ^ tv;
        int k3 = k_ ^ endian[3];

        int[] xk = (int[]) ((int[]) sharedTables[5]);
        int[] t0 = (int[]) ((int[]) sharedTables[1]);
        int[] t1 = (int[]) ((int[]) sharedTables[2]);
        int[] t2 = (int[]) ((int[]) sharedTables[3]);
        int[] t3 = (int[]) ((int[]) sharedTables[4]);
        byte[] s = (byte[]) ((byte[]) sharedTables[0]);
        
        char[] tr = (char[]) x;
        try {
            int length = tr.length;
            for (int i = 0; i < length; i++) {
                if (i % 8 == 0) {
                    // every 8 characters the key words are encrypted again and used as the next key stream block
                    int b0 = k0 ^ xk[0];
                    int b1 = k1 ^ xk[1];
                    int b2 = k2 ^ xk[2];
                    int b3 = k3 ^ xk[3];
                    int round;
                    // round takes the values 4, 12, 20 and 28, and each pass does two rounds, so
                    // eight rounds use xk[4..35].
                    for (round = 4; round < 36; round += 8) {
                        int c0 = t0[b0 & 0xff] ^ t1[b1 >> 8 & 0xff] ^ t2[b2 >> 16 & 0xff] ^ t3[b3 >>> 24] ^ xk[round];
                        int c1 = t0[b1 & 0xff] ^ t1[b2 >> 8 & 0xff] ^ t2[b3 >> 16 & 0xff] ^ t3[b0 >>> 24] ^ xk[round + 1];
                        int c2 = t0[b2 & 0xff] ^ t1[b3 >> 8 & 0xff] ^ t2[b0 >> 16 & 0xff] ^ t3[b1 >>> 24] ^ xk[round + 2];
                        int c3 = t0[b3 & 0xff] ^ t1[b0 >> 8 & 0xff] ^ t2[b1 >> 16 & 0xff] ^ t3[b2 >>> 24] ^ xk[round + 3];
                        b0 = t0[c0 & 0xff] ^ t1[c1 >> 8 & 0xff] ^ t2[c2 >> 16 & 0xff] ^ t3[c3 >>> 24] ^ xk[round + 4];
                        b1 = t0[c1 & 0xff] ^ t1[c2 >> 8 & 0xff] ^ t2[c3 >> 16 & 0xff] ^ t3[c0 >>> 24] ^ xk[round + 5];
                        b2 = t0[c2 & 0xff] ^ t1[c3 >> 8 & 0xff] ^ t2[c0 >> 16 & 0xff] ^ t3[c1 >>> 24] ^ xk[round + 6];
                        b3 = t0[c3 & 0xff] ^ t1[c0 >> 8 & 0xff] ^ t2[c1 >> 16 & 0xff] ^ t3[c2 >>> 24] ^ xk[round + 7];
                    }
                    // A ninth full round uses xk[36..39], and the last round below uses only the
                    // S-box with xk[40..43], making the ten rounds of AES-128.
                    int c0 = t0[b0 & 0xff] ^ t1[b1 >> 8 & 0xff] ^ t2[b2 >> 16 & 0xff] ^ t3[b3 >>> 24] ^ xk[round];
                    int c1 = t0[b1 & 0xff] ^ t1[b2 >> 8 & 0xff] ^ t2[b3 >> 16 & 0xff] ^ t3[b0 >>> 24] ^ xk[round + 1];
                    int c2 = t0[b2 & 0xff] ^ t1[b3 >> 8 & 0xff] ^ t2[b0 >> 16 & 0xff] ^ t3[b1 >>> 24] ^ xk[round + 2];
                    int c3 = t0[b3 & 0xff] ^ t1[b0 >> 8 & 0xff] ^ t2[b1 >> 16 & 0xff] ^ t3[b2 >>> 24] ^ xk[round + 3];
                    int last = round + 4;
                    // The encrypted block replaces k0 to k3, so each keystream block is the
                    // encryption of the one before it.
                    k0 = s[c0 & 0xff] & 0xff ^ (s[c1 >> 8 & 0xff] & 0xff) << 8
                            ^ (s[c2 >> 16 & 0xff] & 0xff) << 16 ^ s[c3 >>> 24] << 24 ^ xk[last];
                    k1 = s[c1 & 0xff] & 0xff ^ (s[c2 >> 8 & 0xff] & 0xff) << 8
                            ^ (s[c3 >> 16 & 0xff] & 0xff) << 16 ^ s[c0 >>> 24] << 24 ^ xk[last + 1];
                    k2 = s[c2 & 0xff] & 0xff ^ (s[c3 >> 8 & 0xff] & 0xff) << 8
                            ^ (s[c0 >> 16 & 0xff] & 0xff) << 16 ^ s[c1 >>> 24] << 24 ^ xk[last + 2];
                    k3 = s[c3 & 0xff] & 0xff ^ (s[c0 >> 8 & 0xff] & 0xff) << 8
                            ^ (s[c1 >> 16 & 0xff] & 0xff) << 16 ^ s[c2 >>> 24] << 24 ^ xk[last + 3];
                }

                // Each 32-bit word covers two chars, high half first. Example: k0 = 0x12345678
                // XORs char 0 with 0x1234 and char 1 with 0x5678, since the cast keeps the low 16
                // bits.
                switch (i % 8) {
                    case 0:
                        tr[i] = (char) (k0 >> 16 ^ tr[i]);
                        break;
                    case 1:
                        tr[i] = (char) (k0 ^ tr[i]);
                        break;
                    case 2:
                        tr[i] = (char) (k1 >> 16 ^ tr[i]);
                        break;
                    case 3:
                        tr[i] = (char) (k1 ^ tr[i]);
                        break;
                    case 4:
                        tr[i] = (char) (k2 >> 16 ^ tr[i]);
                        break;
                    case 5:
                        tr[i] = (char) (k2 ^ tr[i]);
                        break;
                    case 6:
                        tr[i] = (char) (k3 >> 16 ^ tr[i]);
                        break;
                    case 7:
                        tr[i] = (char) (k3 ^ tr[i]);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // the remaining characters are left as they are
        }

        String cr = new String(tr);
        // Stored under the input characters, so a later call with the same characters returns this
        // string without running the cipher.
        cache.put(key, cr);
        return cr;
    }

    /**
     * Because of erasure the cast to T is unchecked and the original throwable propagates as is.
     * The return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
