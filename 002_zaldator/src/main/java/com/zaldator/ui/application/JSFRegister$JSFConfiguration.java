/*
 * Builds AES-128 lookup tables and an expanded key once per process, then uses them in
 * decryptString to turn a char array into text by XORing it with a keystream. The keystream
 * depends on the calling frame's class and method name, on extraKey, and on a seed that the step
 * threads assemble. Every step reads and writes one nine-slot Object[]: slot 0 holds the S-box,
 * slots 1–4 the round tables, 5 the round keys, 6 the seed, 7 a stack depth and 8 scratch data.
 * w16504 fixes the step order and publishes the finished slots through sharedState.
 */
package com.zaldator.ui.application;

import app.crypto.BoundedCache;

import java.math.BigInteger;

public class JSFRegister$JSFConfiguration
    extends Thread
{
    /**
     * Stays null until w16504 has filled every slot, so a null here is what triggers setup in
     * decryptString; the volatile write publishes the fully built array to other threads.
     */
    private static volatile Object[] sharedState;
    /**
     * One-element mailbox and monitor shared by steps 7 and 8: step 8 posts a value only into an
     * empty slot, and step 7 takes it and clears the slot.
     */
    private static final BigInteger[] exchange = new BigInteger[1];
    private final int step;
    private final Object[] state;
    /**
     * Maps each input text to its decrypted result, constructed with 96 as its bound.
     */
    private static volatile BoundedCache boundedCache = new BoundedCache<>(96);

    JSFRegister$JSFConfiguration(int step, Object[] state) {
        this.step = step;
        this.state = state;
    }

    @Override
    public void run() {
        runStep(this.step, this.state);
    }

    /**
     * Dispatches on step; steps 1, 3 and 5 chain directly into 2, 5 and 6, so one thread runs each
     * chain in order. Step numbers outside 0–8 fall through and do nothing.
     */
    private static final void runStep(int step, Object argument) {
        try {
            Object[] slots = (Object[])argument;
            switch (step) {
                case 0: {
                    slots[0] = new byte[256];
                    slots[1] = new int[256];
                    slots[2] = new int[256];
                    slots[3] = new int[256];
                    slots[4] = new int[256];
                    return;
                }
                case 1: {
                    // Fills powers[i] with 3^i in GF(2^8) with reduction polynomial 0x11B (283):
                    // 3x equals x ^ (x << 1), and the carry term reduces the ninth bit. Example:
                    // 1, 3, 5, 15, and so on.
                    int[] powers = new int[256];
                    int value = 1;
                    int i = 0;
                    while (i < 256) {
                        powers[i] = value;
                        int carry = value >>> 7;
                        value = value ^ value << 1 ^ carry * 283;
                        ++i;
                    }
                    slots[8] = powers;
                    JSFRegister$JSFConfiguration.runStep(2, slots);
                    return;
                }
                case 2: {
                    // S-box and the four lookup tables
                    int value;
                    byte[] sbox = (byte[])slots[0];
                    sbox[0] = 99;
                    int[] powers = (int[])slots[8];
                    int i = 0;
                    // Because 3 generates all 255 non-zero field elements, the inverse of
                    // powers[i] is powers[255 - i]. Each inverse then goes through the affine
                    // step; the shifts of the doubled byte act as bit rotations, and 99 is the
                    // constant term. Zero has no inverse, so sbox[0] is set to 99 directly.
                    while (i < 255) {
                        int inverse = powers[255 - i];
                        int mixed = inverse | inverse << 8;
                        mixed = mixed ^ (mixed >> 4 ^ mixed >> 5 ^ mixed >> 6 ^ mixed >> 7) ^ 99;
                        sbox[powers[i]] = (byte)mixed;
                        ++i;
                    }
                    int[] table0 = (int[])slots[1];
                    int[] table1 = (int[])slots[2];
                    int[] table2 = (int[])slots[3];
                    int[] table3 = (int[])slots[4];
                    int index = 0;
                    while (index < 256) {
                        value = sbox[index] & 0xFF;
                        // doubled is 2·s in the field. The entry packs the bytes 2s, s, s, 3s from
                        // low to high, which is one MixColumns column; table1 to table3 are the
                        // same entry rotated left by 8, 16 and 24 bits, since >>> -8 shifts by 24.
                        int doubled = value << 1 ^ (value >>> 7) * 283;
                        int entry = (value ^ doubled) << 24 ^ value << 16 ^ value << 8 ^ doubled;
                        table0[index] = entry;
                        table1[index] = entry << 8 | entry >>> -8;
                        table2[index] = entry << 16 | entry >>> -16;
                        table3[index] = entry << 24 | entry >>> -24;
                        ++index;
                    }
                    return;
                }
                case 3: {
                    int i;
                    String keySource = "";
                    byte[] keySourceBytes = new byte[keySource.length() * 2];
                    // Splits each char into two bytes, low byte first.
                    for (i = 0; i < keySource.length(); ++i) {
                        keySourceBytes[i * 2] = (byte)(keySource.charAt(i) & 255);
                        keySourceBytes[i * 2 + 1] = (byte)((keySource.charAt(i) & 65280) >> 8);
                    }
                    String indexSource = "";
                    byte[] indexBytes = new byte[indexSource.length() * 2];
                    for (i = 0; i < indexSource.length(); ++i) {
                        indexBytes[i * 2] = (byte)(indexSource.charAt(i) & 255);
                        indexBytes[i * 2 + 1] = (byte)((indexSource.charAt(i) & 65280) >> 8);
                    }
                    // Each key byte is picked from the key source through an index byte. An
                    // exception in the first eight picks is swallowed, but the finally block still
                    // runs the last eight.
                    byte[] keyBytes = new byte[16];
                    try {
                        keyBytes[0] = keySourceBytes[indexBytes[85] & 255];
                        keyBytes[1] = keySourceBytes[indexBytes[28] & 255];
                        keyBytes[2] = keySourceBytes[indexBytes[3] & 255];
                        keyBytes[3] = keySourceBytes[indexBytes[225] & 255];
                        keyBytes[4] = keySourceBytes[indexBytes[124] & 255];
                        keyBytes[5] = keySourceBytes[indexBytes[26] & 255];
                        keyBytes[6] = keySourceBytes[indexBytes[152] & 255];
                        keyBytes[7] = keySourceBytes[indexBytes[90] & 255];
                    }
                    catch (Exception ignored) {}
                    finally {
                        keyBytes[8] = keySourceBytes[indexBytes[245] & 255];
                        keyBytes[9] = keySourceBytes[indexBytes[199] & 255];
                        keyBytes[10] = keySourceBytes[indexBytes[62] & 255];
                        keyBytes[11] = keySourceBytes[indexBytes[4] & 255];
                        keyBytes[12] = keySourceBytes[indexBytes[250] & 255];
                        keyBytes[13] = keySourceBytes[indexBytes[71] & 255];
                        keyBytes[14] = keySourceBytes[indexBytes[95] & 255];
                        keyBytes[15] = keySourceBytes[indexBytes[83] & 255];
                    }
                    slots[8] = keyBytes;
                    JSFRegister$JSFConfiguration.runStep(5, slots);
                    return;
                }
                case 4: {
                    int[] seed = new int[]{0, 0, 0, 0};
                    // The expression is 1 only when the difference is negative, which means the
                    // clock reads later than Long.MAX_VALUE; otherwise seed[2] stays 0. Slots 0
                    // and 1 of the seed are filled later by steps 7 and 8.
                    long timeBit = (Long.MAX_VALUE - System.currentTimeMillis()) >> 63 & 1L;
                    seed[2] = seed[2] ^ (int)timeBit;
                    slots[6] = seed;
                    return;
                }
                case 5: {
                    byte[] keyBytes = (byte[])slots[8];
                    // 44 words: four for each of the ten rounds plus the initial key.
                    int[] roundKeys = new int[(7 + 4) * 4];
                    try {
                        int word = 0;
                        for (int i = 0; i < 16; i += 4, ++word) {
                            // Loads the 16 key bytes as four little-endian words into
                            // roundKeys[0..3]; the index expression reduces to word itself.
                            roundKeys[4 * (word >> 2) + (word & 3)] = keyBytes[i] & 255 | (keyBytes[i + 1] & 255) << 8 | (keyBytes[i + 2] & 255) << 16 | keyBytes[i + 3] << 24;
                        }
                    }
                    catch (Exception ignored) {}
                    slots[5] = roundKeys;
                    JSFRegister$JSFConfiguration.runStep(6, slots);
                    return;
                }
                case 6: {
                    // AES-128 key expansion
                    int i;
                    int[] roundConstants = new int[30];
                    int value = 1;
                    // Round constants 1, 2, 4, …, 0x80, 0x1B, … are produced by repeated doubling
                    // in the same field; only the first ten are read below.
                    for (i = 0; i < 30; ++i) {
                        roundConstants[i] = value;
                        int carry = value >>> 7;
                        value = value << 1 ^ carry * 283;
                    }
                    int[] roundKeys = (int[])slots[5];
                    byte[] sbox = (byte[])slots[0];
                    int wordCount = 44;
                    for (i = 4; i < wordCount; ++i) {
                        int word = roundKeys[4 * (i - 1 >> 2) + (i - 1 & 3)];
                        if (i % 4 == 0) {
                            // Words are little-endian, so rotating right by 8 moves the lowest
                            // byte to the top, which is AES RotWord. Every fourth word, i = 4, 8,
                            // …, 40, is substituted and XORed with roundConstants[i/4 - 1].
                            word = JSFRegister$JSFConfiguration.subWord(sbox, JSFRegister$JSFConfiguration.rotateRight(word, 8)) ^ roundConstants[i / 4 - 1];
                        }
                        // Each new word is the word four positions earlier XORed with the value
                        // just derived, which fills words 4 through 43.
                        roundKeys[4 * (i >> 2) + (i & 3)] = roundKeys[4 * (i - 4 >> 2) + (i - 4 & 3)] ^ word;
                    }
                    return;
                }
                case 7: {
                    BigInteger exponent = new BigInteger("", 16);
                    BigInteger modulus = new BigInteger("", 36);
                    BigInteger addend = new BigInteger("", 36);
                    BigInteger mask = new BigInteger("", 36);
                    BigInteger accumulator = new BigInteger("", 36);
                    int rounds = 0;
                    while (rounds < 4) {
                        int j = 0;
                        while (j < 8) {
                            // Both step 7 and step 8 repeat this update eight times per round.
                            accumulator = accumulator.add(addend).xor(mask).modPow(exponent, modulus);
                            ++j;
                        }
                        // Waits in 5-second slices until step 8 posts a value. Step 8 must run
                        // concurrently, because otherwise this loop never ends. Clearing the slot
                        // lets step 8 post its next value.
                        synchronized (exchange) {
                            while (exchange[0] == null) {
                                exchange.wait(5000L);
                            }
                            addend = addend.xor(exchange[0]);
                            exchange[0] = null;
                            ++rounds;
                        }
                    }
                    int[] seed = (int[])slots[6];
                    // Only the low 32 bits of the accumulator enter the seed.
                    seed[0] = seed[0] ^ accumulator.intValue();
                    return;
                }
                case 8: {
                    BigInteger exponent = new BigInteger("", 16);
                    BigInteger modulus = new BigInteger("", 36);
                    BigInteger addend = new BigInteger("", 36);
                    BigInteger mask = new BigInteger("", 36);
                    BigInteger accumulator = new BigInteger("", 36);
                    int rounds = 0;
                    while (rounds < 4) {
                        int j = 0;
                        while (j < 8) {
                            accumulator = accumulator.add(addend).xor(mask).modPow(exponent, modulus);
                            ++j;
                        }
                        // Yields and retries while step 7 has not yet taken the previous value,
                        // waking it with notifyAll, and posts once the slot is empty. The four
                        // posts pair one-to-one with step 7's four takes.
                        while (true) {
                            Thread.yield();
                            synchronized (exchange) {
                                if (exchange[0] != null) {
                                    exchange.notifyAll();
                                    continue;
                                }
                                exchange[0] = accumulator;
                                exchange.notifyAll();
                                ++rounds;
                                break;
                            }
                        }
                    }
                    int[] seed = (int[])slots[6];
                    seed[1] = seed[1] ^ accumulator.intValue();
                    return;
                }
            }
            return;
        }
        catch (Throwable thrown) {
            // Rethrows anything, checked exceptions included, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    private static final int rotateRight(int value, int distance) {
        // A negative distance to << shifts by 32 - distance, so this is a plain 32-bit rotation.
        return value >>> distance | value << -distance;
    }

    private static final int subWord(byte[] sbox, int word) {
        int fallback = sbox[10] << 16;
        try {
            // Applies the S-box to each of the four bytes and keeps them in their positions. The
            // top byte is not masked because its sign bits shift out past bit 31.
            return sbox[word & 255] & 255 | (sbox[word >> 8 & 255] & 255) << 8 | (sbox[word >> 16 & 255] & 255) << 16 | sbox[word >> 24 & 255] << 24;
        }
        catch (Throwable primaryFailure) {
            try {
                return sbox[word & 127] >> 8;
            }
            catch (Throwable secondaryFailure) {
                return fallback;
            }
        }
    }

    // findCallerDepth matches this frame by the hash of its class and method name.
    private static final void w16504() throws InterruptedException {
        // Sizes the array for slots 0 to 8. Step 0 allocates the tables before any thread fills
        // them.
        Object[] slots = new Object[9];
        JSFRegister$JSFConfiguration.runStep(0, slots);
        // Must run on this thread and at this call depth, because the depth it stores is reused
        // for stacks taken in decryptString.
        JSFRegister$JSFConfiguration.findCallerDepth(slots);
        JSFRegister$JSFConfiguration jsfRegister$JSFConfiguration = new JSFRegister$JSFConfiguration(1, slots);
        // Step 1, which chains into 2, builds the S-box that step 6 reads. So it is joined before
        // steps 3 and 4 start, and those two run concurrently.
        jsfRegister$JSFConfiguration.start();
        jsfRegister$JSFConfiguration.join();
        JSFRegister$JSFConfiguration jsfRegister$JSFConfiguration2 = new JSFRegister$JSFConfiguration(3, slots);
        jsfRegister$JSFConfiguration2.start();
        JSFRegister$JSFConfiguration jsfRegister$JSFConfiguration3 = new JSFRegister$JSFConfiguration(4, slots);
        jsfRegister$JSFConfiguration3.start();
        jsfRegister$JSFConfiguration2.join();
        jsfRegister$JSFConfiguration3.join();
        JSFRegister$JSFConfiguration jsfRegister$JSFConfiguration4 = new JSFRegister$JSFConfiguration(7, slots);
        JSFRegister$JSFConfiguration jsfRegister$JSFConfiguration5 = new JSFRegister$JSFConfiguration(8, slots);
        // Steps 7 and 8 must both be running, because each blocks until the other takes part in
        // the exchange.
        jsfRegister$JSFConfiguration4.start();
        jsfRegister$JSFConfiguration5.start();
        jsfRegister$JSFConfiguration4.join();
        jsfRegister$JSFConfiguration5.join();
        sharedState = slots;
    }

    // Stores the stack depth of the matching frame, which is the caller's depth inside decryptString.
    private static final void findCallerDepth(Object[] slots) {
        try {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            int length = stack.length;
            int i = 1;
            // Starts at 1 to skip the getStackTrace frame itself. The loop stops at the first
            // frame whose class-plus-method hash matches, and that index becomes slot 7.
            while (i < length) {
                StringBuilder frameName = new StringBuilder();
                try {
                    frameName.append(stack[i].getClassName()).append(stack[i].getMethodName());
                }
                catch (Exception appendFailure) {
                    // A failed append records 4, but the scan keeps going, so a later match
                    // overwrites it.
                    slots[7] = 4;
                }
                if (frameName.toString().hashCode() == 446447850) {
                    slots[7] = i;
                    return;
                }
                ++i;
            }
            return;
        }
        catch (Exception stackFailure) {
            // If reading the stack fails, depth 3 is used instead.
            slots[7] = 3;
            return;
        }
    }

    static final String decryptString(Object encrypted, int extraKey) throws InterruptedException {
        String string = new String((char[])encrypted);
        // A cache hit returns at once and skips both setup and the stack walk.
        if (boundedCache.get(string) != null) {
            return (String)boundedCache.get(string);
        }
        if (sharedState == null) {
            JSFRegister$JSFConfiguration.w16504();
        }
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Reads the frame at the stored depth from this call's own stack, which is the method that
        // called decryptString. So the same input gives different output for different calling
        // methods.
        StackTraceElement element = stack[(Integer)sharedState[7]];
        int callerHash = (element.getClassName() + element.getMethodName()).hashCode();
        int[] seed = (int[])sharedState[6];
        int block0 = callerHash ^ seed[0];
        int block1 = callerHash ^ seed[1];
        // The 128-bit starting block mixes the caller hash into each seed word, and extraKey into
        // the third word only.
        int block2 = callerHash ^ seed[2] ^ extraKey;
        int block3 = callerHash ^ seed[3];
        int[] roundKeys = (int[])sharedState[5];
        int[] table0 = (int[])sharedState[1];
        int[] table1 = (int[])sharedState[2];
        int[] table2 = (int[])sharedState[3];
        int[] table3 = (int[])sharedState[4];
        byte[] sbox = (byte[])sharedState[0];
        // The input array itself is overwritten in place; string was built from it before this
        // point.
        char[] chars = (char[])encrypted;
        try {
            int length = chars.length;
            int i = 0;
            while (i < length) {
                // Every eight chars, the current block is encrypted again and the result becomes
                // the new block, so the keystream runs like output feedback.
                if (i % 8 == 0) {
                    // Encrypt the running block to produce the next 8 characters of keystream
                    int state0 = block0 ^ roundKeys[0];
                    int state1 = block1 ^ roundKeys[1];
                    int state2 = block2 ^ roundKeys[2];
                    int state3 = block3 ^ roundKeys[3];
                    int round;
                    // Runs four passes of two table rounds each, for round = 4, 12, 20 and 28,
                    // which uses round keys 4 to 35. The loop exits with round = 36.
                    for (round = 4; round < 36; round += 8) {
                        int mid0 = table0[state0 & 255] ^ table1[state1 >> 8 & 255] ^ table2[state2 >> 16 & 255] ^ table3[state3 >>> 24] ^ roundKeys[round];
                        int mid1 = table0[state1 & 255] ^ table1[state2 >> 8 & 255] ^ table2[state3 >> 16 & 255] ^ table3[state0 >>> 24] ^ roundKeys[round + 1];
                        int mid2 = table0[state2 & 255] ^ table1[state3 >> 8 & 255] ^ table2[state0 >> 16 & 255] ^ table3[state1 >>> 24] ^ roundKeys[round + 2];
                        int mid3 = table0[state3 & 255] ^ table1[state0 >> 8 & 255] ^ table2[state1 >> 16 & 255] ^ table3[state2 >>> 24] ^ roundKeys[round + 3];
                        int next = round + 4;
                        state0 = table0[mid0 & 255] ^ table1[mid1 >> 8 & 255] ^ table2[mid2 >> 16 & 255] ^ table3[mid3 >>> 24] ^ roundKeys[next];
                        state1 = table0[mid1 & 255] ^ table1[mid2 >> 8 & 255] ^ table2[mid3 >> 16 & 255] ^ table3[mid0 >>> 24] ^ roundKeys[next + 1];
                        state2 = table0[mid2 & 255] ^ table1[mid3 >> 8 & 255] ^ table2[mid0 >> 16 & 255] ^ table3[mid1 >>> 24] ^ roundKeys[next + 2];
                        state3 = table0[mid3 & 255] ^ table1[mid0 >> 8 & 255] ^ table2[mid1 >> 16 & 255] ^ table3[mid2 >>> 24] ^ roundKeys[next + 3];
                    }
                    // The ninth table round uses keys 36 to 39. The final round below uses the
                    // bare S-box without MixColumns, and keys 40 to 43, which makes ten rounds in
                    // all.
                    int mid0 = table0[state0 & 255] ^ table1[state1 >> 8 & 255] ^ table2[state2 >> 16 & 255] ^ table3[state3 >>> 24] ^ roundKeys[round];
                    int mid1 = table0[state1 & 255] ^ table1[state2 >> 8 & 255] ^ table2[state3 >> 16 & 255] ^ table3[state0 >>> 24] ^ roundKeys[round + 1];
                    int mid2 = table0[state2 & 255] ^ table1[state3 >> 8 & 255] ^ table2[state0 >> 16 & 255] ^ table3[state1 >>> 24] ^ roundKeys[round + 2];
                    int mid3 = table0[state3 & 255] ^ table1[state0 >> 8 & 255] ^ table2[state1 >> 16 & 255] ^ table3[state2 >>> 24] ^ roundKeys[round + 3];
                    int last = round + 4;
                    block0 = sbox[mid0 & 255] & 255 ^ (sbox[mid1 >> 8 & 255] & 255) << 8 ^ (sbox[mid2 >> 16 & 255] & 255) << 16 ^ sbox[mid3 >>> 24] << 24 ^ roundKeys[last];
                    block1 = sbox[mid1 & 255] & 255 ^ (sbox[mid2 >> 8 & 255] & 255) << 8 ^ (sbox[mid3 >> 16 & 255] & 255) << 16 ^ sbox[mid0 >>> 24] << 24 ^ roundKeys[last + 1];
                    block2 = sbox[mid2 & 255] & 255 ^ (sbox[mid3 >> 8 & 255] & 255) << 8 ^ (sbox[mid0 >> 16 & 255] & 255) << 16 ^ sbox[mid1 >>> 24] << 24 ^ roundKeys[last + 2];
                    block3 = sbox[mid3 & 255] & 255 ^ (sbox[mid0 >> 8 & 255] & 255) << 8 ^ (sbox[mid1 >> 16 & 255] & 255) << 16 ^ sbox[mid2 >>> 24] << 24 ^ roundKeys[last + 3];
                }
                try {
                    // Each 32-bit block word gives two chars, the high 16 bits first. Example: i =
                    // 13 gives i % 8 = 5, so the char is XORed with the low half of block2.
                    switch (i % 8) {
                        case 0: {
                            chars[i] = (char)(block0 >> 16 ^ chars[i]);
                            break;
                        }
                        case 1: {
                            chars[i] = (char)(block0 ^ chars[i]);
                            break;
                        }
                        case 2: {
                            chars[i] = (char)(block1 >> 16 ^ chars[i]);
                            break;
                        }
                        case 3: {
                            chars[i] = (char)(block1 ^ chars[i]);
                            break;
                        }
                        case 4: {
                            chars[i] = (char)(block2 >> 16 ^ chars[i]);
                            break;
                        }
                        case 5: {
                            chars[i] = (char)(block2 ^ chars[i]);
                            break;
                        }
                        case 6: {
                            chars[i] = (char)(block3 >> 16 ^ chars[i]);
                            break;
                        }
                        case 7: {
                            chars[i] = (char)(block3 ^ chars[i]);
                            break;
                        }
                    }
                }
                catch (Exception ignored) {}
                ++i;
            }
        }
        catch (Exception ignored) {}
        String string2 = new String(chars);
        // The cache key is the original text, not the caller, so a later hit from another method
        // returns this first result.
        JSFRegister$JSFConfiguration.boundedCache.put(string, string2);
        return string2;
    }

    /**
     * Type erasure turns the cast to T into a no-op, so the checked throwable escapes undeclared;
     * the RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
