/*
 * Builds, once per process, byte and 32-bit lookup tables plus an expanded key, then uses them in
 * decodeString to turn a char array into a String by XORing it with a keystream. The keystream
 * comes from running a table-driven block round function over a 128-bit state. That state is
 * seeded from the hash of one stack frame's class and method names, a four-word key and the
 * caller's int argument. Each thread runs one numbered step of runStep against a shared Object[9],
 * and initTables orders the steps with start and join so that each step finds the arrays earlier
 * steps stored. Two steps trade values through a one-slot mailbox, and results are cached by their
 * input text.
 */
package com.zaldator.ui.application;

import app.crypto.BoundedCache;

import java.math.BigInteger;

/**
 * Each instance is a thread that runs exactly one step of runStep against the state array given to
 * its constructor; instances are only created and joined inside initTables.
 */
public class MetaInfFacesConfigResourceProvider$WaitAction extends Thread {
    MetaInfFacesConfigResourceProvider$WaitAction(int step, Object[] state) {
        this.step = step;
        this.state = state;
    }
    
    @Override
    public void run() {
        runStep(step, state);
    }
    
    /**
     * Dispatches on step; slot layout: 0 byte table, 1 to 4 int tables, 5 expanded key, 6
     * four-word key, 7 frame index, 8 scratch. Any Throwable leaves through rethrow unchanged, so
     * a failing thread ends with that exception instead of a wrapped one.
     */
    private final static void runStep(int step, Object _state) {
        try {
            Object[] state = (Object[])_state;
            switch (step) {
            case 0: { // initTableBase
                state[0] = new byte[256]; // SBOX1_BYTES
                state[1] = new int[256]; // T0_INTS
                state[2] = new int[256]; // T1_INTS
                state[3] = new int[256]; // T2_INTS
                state[4] = new int[256]; // T3_INTS
                break;
            }
            case 1: { // initTableSBox1
                // Walks the powers of 3 in the 8-bit field: i ^ i << 1 multiplies by 3, and (i >>>
                // 7) * 283 XORs 283 only when bit 7 was set, pulling the value back under 256;
                // worked: 1, 3, 5, 15, 17.
                int[] powers = new int[256];
                int i = 1;
                for (int j = 0; j < 256; j++) {
                    powers[j] = i;
                    i = i ^ i << 1 ^ (i >>> 7) * 283;
                }
                state[8] = powers;
                // Step 2 runs on this same thread, so joining the step-1 thread in initTables also
                // waits for step 2.
                runStep(2, state);
                break;
            }
            case 2: { // initTableSBox2
                byte[] sbox1Bytes = (byte[])state[0];
                // The loop below writes only the entries reached through powers[i], so entry 0 is
                // filled here.
                sbox1Bytes[0] = 99;
                int[] powers = (int[])state[8];
                for (int i = 0; i < 255; i++) {
                    // Pairs index i with index 255 - i, so the two exponents always sum to 255;
                    // for i = 0 this reads powers[255], the last entry of the chain.
                    int i2 = powers[255 - i];
                    // Copying the low byte into bits 8 to 15 makes the right shifts by 4 to 7
                    // behave as rotations of that byte once the byte cast keeps only the low 8
                    // bits.
                    i2 |= i2 << 8;
                    sbox1Bytes[powers[i]] = (byte) (i2 ^ (i2 >> 4 ^ i2 >> 5 ^ i2 >> 6
                            ^ i2 >> 7) ^ 0x63);
                }
                int[] t0Ints = (int[])state[1];
                int[] t1Ints = (int[])state[2];
                int[] t2Ints = (int[])state[3];
                int[] t3Ints = (int[])state[4];
                for (int i = 0; i < 256; i++) {
                    int i1 = sbox1Bytes[i] & 0xFF;
                    // i2 is the table byte doubled with the same 283 reduction, and i3 packs 3s,
                    // s, s, 2s from the top byte down; worked for s = 1: i3 = 0x03010102 and
                    // t1Ints gets it rotated left by 8, 0x01010203.
                    int i2 = i1 << 1 ^ (i1 >>> 7) * 283;
                    int i3 = ((i1 ^ i2) << 24 ^ i1 << 16 ^ i1 << 8 ^ i2) & -1;
                    t0Ints[i] = i3;
                    t1Ints[i] = i3 << 8 | i3 >>> 24;
                    t2Ints[i] = i3 << 16 | i3 >>> 16;
                    t3Ints[i] = i3 << 24 | i3 >>> 8;
                }
                break;
            }
            case 3: { // initTableKeydata
                char[] chars = "".toCharArray();
                // Each char becomes two bytes, low byte first, so a string of n chars yields 2n
                // bytes.
                byte[] keySourceBytes = new byte[chars.length * 2];
                for (int i = 0; i < chars.length; i++) {
                    keySourceBytes[i * 2] = (byte) (chars[i] & 255);
                    keySourceBytes[i * 2 + 1] = (byte)((chars[i] & 65280) >> 8);
                }
                chars = "".toCharArray();
                byte[] keyIndexBytes = new byte[chars.length * 2];
                for (int i = 0; i < chars.length; i++) {
                    keyIndexBytes[i * 2] = (byte) (chars[i] & 255);
                    keyIndexBytes[i * 2 + 1] = (byte)((chars[i] & 65280) >> 8);
                }
                // Each of the 16 key bytes is looked up in keySourceBytes at a position read from
                // keyIndexBytes, masked to 0 to 255.
                byte[] keydata = new byte[16];
                try {
                    keydata[0] = keySourceBytes[keyIndexBytes[38] & 0xFF];
                    keydata[1] = keySourceBytes[keyIndexBytes[138] & 0xFF];
                    keydata[2] = keySourceBytes[keyIndexBytes[177] & 0xFF];
                    keydata[3] = keySourceBytes[keyIndexBytes[193] & 0xFF];
                    keydata[4] = keySourceBytes[keyIndexBytes[134] & 0xFF];
                    keydata[5] = keySourceBytes[keyIndexBytes[43] & 0xFF];
                    keydata[6] = keySourceBytes[keyIndexBytes[57] & 0xFF];
                    keydata[7] = keySourceBytes[keyIndexBytes[91] & 0xFF];
                } catch (Exception e) {
                } finally {
                    // These eight picks sit in finally, so they run even when the first eight
                    // threw; an exception raised here leaves the step through runStep's catch.
                    keydata[8] = keySourceBytes[keyIndexBytes[98] & 0xFF];
                    keydata[9] = keySourceBytes[keyIndexBytes[37] & 0xFF];
                    keydata[10] = keySourceBytes[keyIndexBytes[246] & 0xFF];
                    keydata[11] = keySourceBytes[keyIndexBytes[4] & 0xFF];
                    keydata[12] = keySourceBytes[keyIndexBytes[248] & 0xFF];
                    keydata[13] = keySourceBytes[keyIndexBytes[63] & 0xFF];
                    keydata[14] = keySourceBytes[keyIndexBytes[88] & 0xFF];
                    keydata[15] = keySourceBytes[keyIndexBytes[58] & 0xFF];
                }
                // Slot 8 can be overwritten because step 2, the only reader of the powers table,
                // finished before initTables started this thread.
                state[8] = keydata;
                // Steps 5 and 6 run on this thread, so the expanded key is complete once this
                // thread is joined.
                runStep(5, state);
                break;
            }
            case 4: { // initDecrKey
                // Word 2 gets bit 0 from the sign of the subtraction: the arithmetic shift by 63
                // gives all ones when it is negative and zero otherwise, and the mask keeps 1 or
                // 0. Words 0 and 1 are later XORed by steps 7 and 8.
                int[] _decrKey = new int[4];
                _decrKey[0] = 0;
                _decrKey[1] = 0;
                _decrKey[2] = 0;
                _decrKey[3] = 0;
                long wrapBit = ((Long.MAX_VALUE - System.currentTimeMillis())
                        >> 63) & 0x0000000000000001L;
                _decrKey[2] ^= (int)wrapBit;
                state[6] = _decrKey;
                break;
            }
            case 5: { // initKeyExpand
                byte[] keydata = (byte[])state[8];
                // 44 words: four come from the key bytes and forty are derived in step 6.
                int[] _keyExpand = new int[(6 + 4 + 1) * 4];
                int word = 0;
                int offset = 0;
                try {
                    for (offset = 0; offset < 16; offset += 4) {
                        // The slot expression equals word, and the four bytes pack little-endian;
                        // worked: bytes 01 02 03 04 give 0x04030201. The top byte needs no mask
                        // because shifting by 24 pushes its sign bits out.
                        _keyExpand[((word >> 2) * 4) + (word & 3)] = (keydata[offset]&0xFF)|
                        ((keydata[offset + 1]&0xFF) << 8)|
                        ((keydata[offset + 2]&0xFF) << 16) |
                        (keydata[offset + 3] << 24);
                        word++;
                    }
                } catch (Exception e) {
                }
                state[5] = _keyExpand;
                runStep(6, state);
                break;
            }
            case 6: { // initKeyExpand2
                // Round constants by doubling with the 283 reduction: 1, 2, 4, up to 128, then
                // 0x100 ^ 283 = 27.
                int[] rcon = new int[30];
                int i = 1;
                for (int j = 0; j < 30; j++) {
                    rcon[j] = i;
                    i = i << 1 ^ (i >>> 7) * 283;
                }
                int[] _keyExpand = (int[])state[5];
                byte[] sbox1Bytes = (byte[])state[0];
                int b = 4;
                // Words 4 to 43 each XOR the word four back with temp. At every multiple of four,
                // temp is the previous word rotated by 8, passed byte-wise through the table and
                // XORed with rcon[index / 4 - 1], so index 4 uses rcon[0] = 1.
                for (int index = b; index < (6 + 4 + 1) * 4; index++) {
                    int temp = _keyExpand[((index - 1) >> 2) * 4 + ((index - 1) & 3)];
                    if (index % 4 == 0)
                        temp = substituteWord(sbox1Bytes, rotateRight(temp, 8))
                                ^ rcon[index / 4 - 1];
                    _keyExpand[(index >> 2) * 4 + (index & 3)] =
                        _keyExpand[((index - 4) >> 2) * 4 + ((index - 4) & 3)] ^ temp;
                }
                break;
            }
            case 7: { // bigIntegerInitTask1
                BigInteger[] _mailbox = mailbox;
                BigInteger exponent
                    = new BigInteger("", 16);
                BigInteger modulus
                    = new BigInteger("", 36);
                BigInteger addend
                    = new BigInteger("", 36);
                BigInteger mask
                    = new BigInteger("", 36);
                BigInteger accumulator
                    = new BigInteger("", 36);
                // Four rounds: eight add, xor, modPow updates of the accumulator, then one value
                // taken from the mailbox is folded into addend, so later rounds depend on what
                // step 8 posted.
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 8; j++)
                        accumulator = accumulator.add(addend)
                                .xor(mask)
                                .modPow(exponent,
                                        modulus);
                    // Waiting in a loop re-checks the slot after each wakeup or five-second
                    // timeout, and clearing it lets step 8 post its next value.
                    synchronized (_mailbox) {
                        while (_mailbox[0] == null)
                            _mailbox.wait(5000L);
                        addend = addend.xor(_mailbox[0]);
                        _mailbox[0] = null;
                    }
                }
                int[] _decrKey = (int[])state[6];
                // intValue gives the low 32 bits of the accumulator, which are folded into word 0
                // of the four-word key.
                _decrKey[0] = _decrKey[0]^accumulator.intValue();
                break;
            }
            case 8: { // bigIntegerInitTask2
                BigInteger[] _mailbox = mailbox;
                BigInteger exponent
                    = new BigInteger("", 16);
                BigInteger modulus
                    = new BigInteger("", 36);
                BigInteger addend
                    = new BigInteger("", 36);
                BigInteger mask
                    = new BigInteger("", 36);
                BigInteger accumulator
                    = new BigInteger("", 36);
                // Mirrors step 7 but posts instead of consuming: each of its four accumulator
                // values is placed in the mailbox, in order.
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 8; j++)
                        accumulator = accumulator.add(addend)
                                .xor(mask)
                                .modPow(exponent,
                                        modulus);
                    // Keeps yielding and notifying while the slot is still full, so step 8 only
                    // posts once step 7 has taken the previous value; the break leaves after
                    // posting.
                    while (true) {
                        Thread.yield();
                        synchronized (_mailbox) {
                            if (_mailbox[0] != null)
                                _mailbox.notifyAll();
                            else {
                                _mailbox[0] = accumulator;
                                _mailbox.notifyAll();
                                break;
                            }
                        }
                    }
                }
                int[] _decrKey = (int[])state[6];
                // Its low 32 bits go into word 1, so steps 7 and 8 write different words of slot
                // 6.
                _decrKey[1] = _decrKey[1]^accumulator.intValue();
                break;
            }
            }
        } catch (Throwable thrown) {
            // throw on the returned value only satisfies the compiler; rethrow itself always
            // throws.
            throw rethrow(thrown);
        }
    }
    
    /**
     * With useAlternate false only the first branch runs: a 32-bit rotate right, since the shift
     * by 0 - distance uses its low five bits, that is 32 - distance; worked: 0x11223344 by 8 gives
     * 0x44112233.
     */
    private final static int rotateRight(int value, int distance) {
        boolean useAlternate = false;
        int original = value;
        int result = distance;
        int highBits = original + result >> 24;
        if (!useAlternate) {
            int spare = highBits;
            result = (value >>> distance) | (value << (0 - distance));
        } else {
            String marker = null;
            boolean toggled = false;
            if (!toggled) {
                toggled = !toggled;
                result = original + highBits;
            } else {
                result = highBits;
            }
            int spareHigh = highBits;
        }
        return result;
    }
    
    /**
     * On the first pass done is set and the four bytes of word are replaced through the table;
     * every index is masked to 0 to 255. The done branch is reached only if that lookup threw.
     */
    private final static int substituteWord(byte[] sbox1_bytes, int word) {
        int pos = 0;
        int ret = sbox1_bytes[10] << 16;
        boolean done = false;
        Throwable lastError = null;
        while (true) {
            if (done) {
                Throwable failure = lastError;
                try {
                    return sbox1_bytes[word & 127] >> 8;
                } catch (Throwable e) {
                    return ret;
                }
            }
            try {
                done = true;
                // The top byte is not masked, yet shifting it by 24 drops its sign-extended bits.
                ret = ((sbox1_bytes[word & 255] & 255)
                        | ((sbox1_bytes[(word >> 8) & 255] & 255) << 8)
                        | ((sbox1_bytes[(word >> 16) & 255] & 255) << 16)
                        | (sbox1_bytes[(word >> 24) & 255] << 24));
                return ret;
            } catch (Throwable e) {
                lastError = e;
            }
        }
    }
    
    /**
     * The order matters: steps 1 and 2 must finish before step 3 overwrites slot 8, and step 6
     * needs the table from step 2. Steps 3 and 4 run together because they write different slots.
     * Steps 7 and 8 need slot 6 from step 4 and write different words of it.
     */
    private final static void initTables() throws InterruptedException {
        Object[] state = new Object[9];
        runStep(0, state);
        // Runs on the calling thread before any helper starts, so the frame index reflects this
        // call stack.
        locateCallerFrame(state);
        Thread t1 = new MetaInfFacesConfigResourceProvider$WaitAction(1, state);
        t1.start();
        t1.join();
        t1 = new MetaInfFacesConfigResourceProvider$WaitAction(3, state);
        t1.start();
        Thread t2 = new MetaInfFacesConfigResourceProvider$WaitAction(4, state);
        t2.start();
        t1.join();
        t2.join();
        t1 = new MetaInfFacesConfigResourceProvider$WaitAction(7, state);
        t2 = new MetaInfFacesConfigResourceProvider$WaitAction(8, state);
        t1.start();
        t2.start();
        t1.join();
        t2.join();
        // Written only after every join, and sharedState is volatile, so a thread that sees it
        // non-null sees complete tables. decodeString checks for null without a lock, so two first
        // callers may each build a state; the later write replaces the earlier.
        sharedState = state;
    }
    
    /**
     * Walks the current stack from index 1, hashing class name plus method name of each frame, and
     * stores the first matching index in slot 7. If none matches, slot 7 stays unset; if
     * getStackTrace throws, the second pass stores 3.
     */
    private final static void locateCallerFrame(Object[] state) {
        int framesSkip = 1;
        boolean alreadyRunning = false;
        Exception loc_0 = null;
        while (true) {
            if (alreadyRunning) {
                Exception e = loc_0;
                state[7] = 3;
                return;
            }
            try {
                alreadyRunning = true;
                /* get stack frames */
                StackTraceElement[] stacks =
                    Thread.currentThread().getStackTrace();
                int frames = stacks.length;
                /* hash of the expected caller's class and method name */
                int callerHash = -886620773;
                /* skip myself */
                for (int i = framesSkip; i < frames; i++) {
                    StringBuilder sb = new StringBuilder();
                    try {
                        sb.append(stacks[i].getClassName())
                            .append(stacks[i].getMethodName());
                    } catch (Exception e) {
                        state[7] = 4;
                    } finally {
                        // The check is in finally so it runs even when building the name threw, in
                        // which case slot 7 first gets 4.
                        if (sb.toString().hashCode() == callerHash) {
                            state[7] = i;
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                loc_0 = e;
                continue;
            }
            return;
        }
    }
    
    /**
     * Mutates the passed char array in place; the result is cached by the original text alone, so
     * a later call with the same chars returns the first result whatever judgement is.
     */
    final static String decodeString(Object chars, int judgement)
                throws InterruptedException {
        String original = new String((char[])chars);
        if (MetaInfFacesConfigResourceProvider$WaitAction.cache
                    .get(original) != null)
            return (String) MetaInfFacesConfigResourceProvider$WaitAction.cache
                       .get(original);
        int key = judgement;
        /* Initialize tables if not done yet */
        if (MetaInfFacesConfigResourceProvider$WaitAction.sharedState == null)
            initTables();
        int hashcode = 0;
        /* get stack frames */
        StackTraceElement[] stacks
            = Thread.currentThread().getStackTrace();
        /* caller frame found during initialization */
        hashcode = (stacks[(int)MetaInfFacesConfigResourceProvider$WaitAction.sharedState[7]]
                        .getClassName()
            + stacks[(int)MetaInfFacesConfigResourceProvider$WaitAction.sharedState[7]].getMethodName())
                   .hashCode();
        // Slot 6 is the four-word key; each word is XORed with the frame hash, and word 2 also
        // with judgement, giving the starting 128-bit block.
        int[] keyExpand = (int[])MetaInfFacesConfigResourceProvider$WaitAction.sharedState[6];
        int block0 = hashcode ^ keyExpand[0];
        int block1 = hashcode ^ keyExpand[1];
        int block2 = hashcode ^ keyExpand[2] ^ key;
        int block3 = hashcode ^ keyExpand[3];
        int[] _keyExpand
            = (int[])MetaInfFacesConfigResourceProvider$WaitAction.sharedState[5];
        int[] t0Ints
            = (int[])MetaInfFacesConfigResourceProvider$WaitAction.sharedState[1];
        int[] t1Ints
            = (int[])MetaInfFacesConfigResourceProvider$WaitAction.sharedState[2];
        int[] t2Ints
            = (int[])MetaInfFacesConfigResourceProvider$WaitAction.sharedState[3];
        int[] t3Ints
            = (int[])MetaInfFacesConfigResourceProvider$WaitAction.sharedState[4];
        byte[] sbox1Bytes
            = (byte[])MetaInfFacesConfigResourceProvider$WaitAction.sharedState[0];
        int keyIndex;
        int s0;
        int s1;
        int s2;
        int s3;
        int u0;
        int u1;
        int u2;
        int u3;
        int t0;
        int t1;
        int t2;
        int t3;
        int round;
        char[] cs = (char[])chars;
        boolean inited = false;
        Exception loc_0 = null;
        // The flag is set before any work, so the body runs once; an exception stops decoding and
        // the chars changed so far are kept.
        while (!inited) {
            if (inited) {
                Exception e = loc_0;
                break;
            }
            try {
                inited = true;
                int i = 0;
                for (int length = cs.length; i < length; i++) {
                    // A new block is computed only at positions 0, 8, 16 and so on; worked: 10
                    // chars need two blocks, at i = 0 and i = 8.
                    if ((i % 8) == 0) {
                        // Expanded words 0 to 3 whiten the input block.
                        s0 = block0 ^ _keyExpand[0];
                        s1 = block1 ^ _keyExpand[1];
                        s2 = block2 ^ _keyExpand[2];
                        s3 = block3 ^ _keyExpand[3];
                        keyIndex = 4;
                        round = 0;
                        // Four iterations of two table rounds each use words 4 to 35, leaving
                        // keyIndex at 36.
                        for (; round < 4; round++) {
                            t0 = (t0Ints[(s0 & 0xff)]
                                    ^ t1Ints[(s1 >> 8) & 0xff]
                                    ^ t2Ints[(s2 >> 16) & 0xff]
                                    ^ t3Ints[(s3 >>> 24)]
                                    ^ _keyExpand[keyIndex]);
                            t1 = (t0Ints[(s1 & 0xff)]
                                    ^ t1Ints[(s2 >> 8) & 0xff]
                                    ^ t2Ints[(s3 >> 16) & 0xff]
                                    ^ t3Ints[(s0 >>> 24)]
                                    ^ _keyExpand[keyIndex + 1]);
                            t2 = (t0Ints[(s2 & 0xff)]
                                    ^ t1Ints[(s3 >> 8) & 0xff]
                                    ^ t2Ints[(s0 >> 16) & 0xff]
                                    ^ t3Ints[(s1 >>> 24)]
                                    ^ _keyExpand[keyIndex + 2]);
                            t3 = (t0Ints[(s3 & 0xff)]
                                    ^ t1Ints[(s0 >> 8) & 0xff]
                                    ^ t2Ints[(s1 >> 16) & 0xff]
                                    ^ t3Ints[(s2 >>> 24)]
                                    ^ _keyExpand[keyIndex + 3]);
                            keyIndex += 4;
                            s0 = (t0Ints[(t0 & 0xff)]
                                    ^ t1Ints[(t1 >> 8) & 0xff]
                                    ^ t2Ints[(t2 >> 16) & 0xff]
                                    ^ t3Ints[(t3 >>> 24)]
                                    ^ _keyExpand[keyIndex]);
                            s1 = (t0Ints[(t1 & 0xff)]
                                    ^ t1Ints[(t2 >> 8) & 0xff]
                                    ^ t2Ints[(t3 >> 16) & 0xff]
                                    ^ t3Ints[(t0 >>> 24)]
                                    ^ _keyExpand[keyIndex + 1]);
                            s2 = (t0Ints[(t2 & 0xff)]
                                    ^ t1Ints[(t3 >> 8) & 0xff]
                                    ^ t2Ints[(t0 >> 16) & 0xff]
                                    ^ t3Ints[(t1 >>> 24)]
                                    ^ _keyExpand[keyIndex + 2]);
                            s3 = (t0Ints[(t3 & 0xff)]
                                    ^ t1Ints[(t0 >> 8) & 0xff]
                                    ^ t2Ints[(t1 >> 16) & 0xff]
                                    ^ t3Ints[(t2 >>> 24)]
                                    ^ _keyExpand[keyIndex + 3]);
                            keyIndex += 4;
                        }
                        // One more table round uses words 36 to 39.
                        u0
                            = (t0Ints[(s0 & 0xff)]
                                   ^ t1Ints[(s1 >> 8) & 0xff]
                                   ^ t2Ints[(s2 >> 16) & 0xff]
                                   ^ t3Ints[(s3 >>> 24)]
                               ^ _keyExpand[keyIndex + 0]);
                        u1
                            = (t0Ints[(s1 & 0xff)]
                                   ^ t1Ints[(s2 >> 8) & 0xff]
                                   ^ t2Ints[(s3 >> 16) & 0xff]
                                   ^ t3Ints[(s0 >>> 24)]
                               ^ _keyExpand[keyIndex + 1]);
                        u2
                            = (t0Ints[(s2 & 0xff)]
                                   ^ t1Ints[(s3 >> 8) & 0xff]
                                   ^ t2Ints[(s0 >> 16) & 0xff]
                                   ^ t3Ints[(s1 >>> 24)]
                               ^ _keyExpand[keyIndex + 2]);
                        u3 = (t0Ints[(s3 & 0xff)]
                                    ^ t1Ints[(s0 >> 8) & 0xff]
                                    ^ t2Ints[(s1 >> 16) & 0xff]
                                    ^ t3Ints[(s2 >>> 24)]
                                    ^ _keyExpand[keyIndex + 3]);
                        // The final round uses only the byte table, no column mixing, with words
                        // 40 to 43 at keyIndex + 4 to + 7, for ten rounds in all. Its output
                        // becomes both the keystream and the input for the next block.
                        block0 = ((((sbox1Bytes[((u0) & 0xff)] & 0xff) ^
                                  ((sbox1Bytes[((u1 >> 8) & 0xff)] & 0xff)
                                   << 8))
                                 ^ (((sbox1Bytes[((u2 >> 16) & 0xff)] & 0xff)
                                    << 16))
                                 ^ (sbox1Bytes[((u3) >>> 24)]
                                    << 24))
                               ^ _keyExpand[keyIndex + 4]);
                        block1 = ((((sbox1Bytes[((u1) & 0xff)] & 0xff) ^
                                  ((sbox1Bytes[((u2 >> 8) & 0xff)] & 0xff)
                                   << 8))
                                 ^ (((sbox1Bytes[((u3 >> 16) & 0xff)] & 0xff)
                                    << 16))
                                 ^ (sbox1Bytes[((u0) >>> 24)]
                                    << 24))
                               ^ _keyExpand[keyIndex + 5]);
                        block2 = ((((sbox1Bytes[((u2) & 0xff)] & 0xff) ^
                                  ((sbox1Bytes[((u3 >> 8) & 0xff)] & 0xff)
                                   << 8))
                                 ^ (((sbox1Bytes[((u0 >> 16) & 0xff)] & 0xff)
                                    << 16))
                                 ^ (sbox1Bytes[((u1) >>> 24)]
                                    << 24))
                               ^ _keyExpand[keyIndex + 6]);
                        block3 = ((((sbox1Bytes[((u3) & 0xff)] & 0xff) ^
                                  ((sbox1Bytes[((u0 >> 8) & 0xff)] & 0xff)
                                   << 8))
                                 ^ (((sbox1Bytes[((u1 >> 16) & 0xff)] & 0xff)
                                    << 16))
                                 ^ (sbox1Bytes[((u2) >>> 24)]
                                    << 24))
                               ^ _keyExpand[keyIndex + 7]);
                    }
                    boolean finished = false;
                    Exception loc_1 = null;
                    while (!finished) {
                        if (finished) {
                            Exception loc_2 = loc_1;
                            break;
                        }
                        try {
                            finished = true;
                            // Each 32-bit block word serves two chars, the high 16 bits at the
                            // even position and the low 16 at the odd one; the char cast keeps
                            // only 16 bits.
                            switch (i % 8) {
                            case 0:
                                cs[i] = (char) (cs[i] ^ (block0 >> 16));
                                break;
                            case 1:
                                cs[i] = (char) (cs[i] ^ block0);
                                break;
                            case 2:
                                cs[i] = (char) (cs[i] ^ (block1 >> 16));
                                break;
                            case 3:
                                cs[i] = (char) (cs[i] ^ block1);
                                break;
                            case 4:
                                cs[i] = (char) (cs[i] ^ (block2 >> 16));
                                break;
                            case 5:
                                cs[i] = (char) (cs[i] ^ block2);
                                break;
                            case 6:
                                cs[i] = (char) (cs[i] ^ (block3 >> 16));
                                break;
                            case 7:
                                cs[i] = (char) (cs[i] ^ block3);
                                break;
                            }
                        } catch (Exception e) {
                            loc_1 = e;
                        }
                    }
                }
            } catch (Exception e) {
                loc_0 = e;
            }
        }
        // new String copies the array, so the cached result does not change if the caller later
        // edits cs.
        String result = new String(cs);
        MetaInfFacesConfigResourceProvider$WaitAction.cache.put(original,
                                   result);
        return result;
    }
    
    /**
     * The unchecked cast to T lets checked exceptions pass without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    /**
     * One-slot handoff between steps 7 and 8; null means empty, and the array is also the monitor
     * for wait and notifyAll.
     */
    private final static BigInteger[] mailbox
        = new BigInteger[1];
    /**
     * Null until initTables completes; after that it holds the filled nine-slot state read by
     * decodeString.
     */
    private volatile static Object[]
        sharedState;
    private final int step;
    private final Object[] state;
    /**
     * Created with argument 96 and used through get and put, from input text to decoded result.
     */
    private volatile static BoundedCache cache
        = new BoundedCache<>(96);
}
