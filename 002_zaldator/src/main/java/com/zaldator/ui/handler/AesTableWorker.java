/*
 * Builds AES-style lookup tables and a key schedule once, then turns char arrays into strings by
 * XOR with a generated key stream, caching each result. decryptString calls initialize on first
 * use. initialize fills a nine-slot Object array through numbered tasks, some on their own
 * AesTableWorker threads, and publishes it in sharedState only after every thread has been joined.
 * The slots hold the S-box (0), four round tables (1-4), the expanded key words (5), four key
 * words (6), a stack frame index (7) and scratch data (8). Tasks 7 and 8 must run at the same
 * time, since they pass values to each other through sharedValues.
 */
package com.zaldator.ui.handler;

import app.crypto.BoundedCache;

import java.math.BigInteger;

/**
 * Each instance runs one numbered task against the slot array handed in by initialize; the caller
 * starts it and joins it to know it has finished.
 */
public class AesTableWorker extends Thread {
    private final int taskId;
    /**
     * Every worker of one initialize call gets the same array, so tasks communicate only through
     * the slots they write.
     */
    private final Object[] buffers;

    AesTableWorker(int taskId, Object[] buffers) {
        this.taskId = taskId;
        this.buffers = buffers;
    }

    @Override
    public void run() {
        // The array is passed as Object and cast back inside runTask, which also lets runTask
        // recurse with the same array.
        runTask(taskId, buffers);
    }

    /**
     * One-slot mailbox shared by tasks 7 and 8: null means empty, and both sides synchronize on
     * this array object itself.
     */
    private static final BigInteger[] sharedValues = new BigInteger[1];
    /**
     * Stays null until initialize has filled every slot; the volatile write makes the completed
     * array visible to threads calling decryptString.
     */
    private static volatile Object[] sharedState;
    /**
     * Maps the char text given to decryptString to its decoded string; the constructor is given
     * 96.
     */
    private static volatile BoundedCache stringCache = new BoundedCache<>(96);

    /**
     * Java takes a negative shift count modulo 32, so value << -shift is value << (32 - shift);
     * rotateRight(0x11223344, 8) gives 0x44112233.
     */
    private static final int rotateRight(int value, int shift) {
        return (value >>> shift) | (value << -shift);
    }

    /**
     * Passes each of the four bytes of word through the S-box and keeps their positions; the top
     * byte needs no 0xFF mask because shifting it left by 24 drops the sign-extended bits.
     */
    private static final int subWord(byte[] sBox, int word) {
        return ((sBox[word & 0xFF] & 0xFF)) |
                ((sBox[(word >> 8) & 0xFF] & 0xFF) << 8) |
                ((sBox[(word >> 16) & 0xFF] & 0xFF) << 16) |
                ((sBox[(word >> 24) & 0xF_F]) << 24);
    }

    /**
     * Several branches call runTask again, so chains such as 1 then 2, or 3 then 5 then 6, run in
     * order on one thread.
     */
    private static final void runTask(int taskId, Object buffer) {
        try {
            Object[] buffers = (Object[]) buffer;
            switch (taskId) {
                case 0:
                    // Tasks 2 and 6 fill these arrays in place, so this allocation must happen
                    // before either of them runs.
                    buffers[0] = new byte[256];
                    buffers[1] = new int[256];
                    buffers[2] = new int[256];
                    buffers[3] = new int[256];
                    buffers[4] = new int[256];
                    break;
                case 1: {
                    int[] t = new int[256];
                    // x steps through the powers of 3 in GF(2^8): x ^= xtime(x) multiplies by 3,
                    // and xtime XORs 0x11b when bit 7 was set, so x stays below 256; the first
                    // values are 1, 3, 5, 15.
                    for (int i = 0, x = 1; i < 256; i++) {
                        t[i] = x;
                        x ^= x << 1 ^ (x >>> 7) * 0x11b;
                    }
                    // Slot 8 holds this power table only until task 3 overwrites it, so task 2
                    // must read it first, which the direct call guarantees.
                    buffers[8] = t;

                    runTask(2, buffers);
                    break;
                }
                case 2: {
                    byte[] sBox = (byte[]) buffers[0];
                    // Zero has no inverse and no entry in the power table, so its S-box value is
                    // set directly.
                    sBox[0] = 0x63;
                    int[] alogtable = (int[]) buffers[8];
                    // alog[255 - i] is the inverse of alog[i], because their exponents sum to 255;
                    // spreading s over 16 bits makes the shifts act as byte rotations, and XORing
                    // 0x63 completes the AES affine step.
                    for (int i = 0; i < 255; i++) {
                        int s = alogtable[255 - i];
                        s |= s << 8;
                        sBox[alogtable[i]] = (byte) (s ^ (s >> 4)
                                ^ (s >> 5) ^ (s >> 6)
                                ^ (s >> 7) ^ 0x63);
                    }

                    int[] Te0 = (int[]) buffers[1];
                    int[] Te1 = (int[]) buffers[2];
                    int[] Te2 = (int[]) buffers[3];
                    int[] Te3 = (int[]) buffers[4];

                    for (int i = 0; i < 256; i++) {
                        int s = sBox[i] & 0xFF;
                        // xtime of s: for s=0x80 this gives 0x100 ^ 0x11b = 0x1b, so s2 is 2·s and
                        // s3 is 3·s in GF(2^8).
                        int s2 = s << 1 ^ (s >>> 7) * 0x11b;
                        int s3 = s ^ s2;
                        // Packs the column (2s, s, s, 3s) from the low byte to the high byte,
                        // matching the little-endian word layout used throughout.
                        int s0 =
                                s3 << 24 | s << 16 | s << 8 | s2;
                        // ~0 is all ones, so this leaves s0 unchanged.
                        s0 = s0 & ~0;

                        Te0[i] = s0;
                        // 32 - 2 * 4 is 24, so Te1 is Te0 rotated left by 8; Java reads the shifts
                        // by -16 and -24 below as 16 and 8, giving rotations by 16 and 24.
                        Te1[i] = (s0 << 8) | (s0 >>> 32 - 2 * 4);
                        Te2[i] = (s0 << 16) | (s0 >>> -16);
                        Te3[i] = (s0 << 24) | (s0 >>> -24);
                    }
                    break;
                }
                case 3: {
                    String rawKey = "";
                    int keyLen = rawKey.length();
                    char[] keyChars = rawKey.toCharArray();
                    // Each char becomes two bytes, low byte first, so keyBytes is twice the string
                    // length; the IV below is packed the same way.
                    byte[] keyBytes = new byte[keyLen * 2];
                    for (int index = 0; index < keyLen; ++index) {
                        keyBytes[index * 2] = (byte) (keyChars[index] & 0x00FF);
                        keyBytes[(index * 2) + 1] = (byte) ((keyChars[index] & 0xFF00) >> 8);
                    }

                    String rawIV = "";
                    int ivLen = rawIV.length();
                    char[] ivChars = rawIV.toCharArray();
                    byte[] ivBytes = new byte[ivLen * 2];
                    for (int index = 0; index < ivLen; ++index) {
                        ivBytes[index * 2] = (byte) (ivChars[index] & 0x00FF);
                        ivBytes[(index * 2) + 1] = (byte) ((ivChars[index] & 0xFF00) >> 8);
                    }

                    byte[] keyPermutation = new byte[16];
                    try {
                        // Each byte of keyPermutation is a key byte chosen by an IV byte, so both
                        // arrays must be long enough for the fixed positions read here.
                        keyPermutation[0] = keyBytes[ivBytes[0x7F] & 0xFF];
                        keyPermutation[1] = keyBytes[ivBytes[0x8A] & 0xFF];
                        keyPermutation[2] = keyBytes[ivBytes[0x24] & 0xFF];
                        keyPermutation[3] = keyBytes[ivBytes[0xF6] & 0xFF];
                        keyPermutation[4] = keyBytes[ivBytes[0x85] & 0xFF];
                        keyPermutation[5] = keyBytes[ivBytes[0xD7] & 0xFF];
                        keyPermutation[6] = keyBytes[ivBytes[0x70] & 0xFF];
                        keyPermutation[7] = keyBytes[ivBytes[0xB1] & 0xFF];
                    } catch (Exception exc) {
                    } finally {
                        keyPermutation[8] = keyBytes[ivBytes[0x2E] & 0xFF];
                        keyPermutation[9] = keyBytes[ivBytes[0xBA] & 0xFF];
                        keyPermutation[10] = keyBytes[ivBytes[0x4F] & 0xFF];
                        keyPermutation[11] = keyBytes[ivBytes[0x84] & 0xFF];
                        keyPermutation[12] = keyBytes[ivBytes[0x57] & 0xFF];
                        keyPermutation[13] = keyBytes[ivBytes[0xF5] & 0xFF];
                        keyPermutation[14] = keyBytes[ivBytes[0x94] & 0xFF];
                        keyPermutation[15] = keyBytes[ivBytes[0xA0] & 0xFF];
                    }

                    // Replaces the power table in slot 8 with the 16-byte key that task 5 reads
                    // next.
                    buffers[8] = keyPermutation;

                    runTask(5, buffers);
                    break;
                }
                case 4: {
                    int[] permute = new int[] {
                            861415454,
                            -525890795,
                            -1371097934,
                            -2023906407,
                    };
                    // The shifted difference is 1 only when the subtraction is negative, so for
                    // any non-negative current time this XORs 0 and leaves permute[2] unchanged.
                    permute[2] ^= (int) ((Long.MAX_VALUE - System.currentTimeMillis()) >> 63 & 1L);
                    // Tasks 7 and 8 later XOR into entries 0 and 1 of this array, so this task
                    // must finish before they start.
                    buffers[6] = permute;
                    break;
                }
                case 5: {
                    byte[] key = (byte[]) buffers[8];

                    // 44 words, four for each of the 11 round keys that decryptString walks
                    // through.
                    int[] w = new int[(4 + 6 + 1) * 4];
                    int offset = 0;
                    int i = 0;
                    // The index expression equals i and packs four key bytes into one
                    // little-endian word. If the key length is not a multiple of four, the read
                    // past the end stops the loop and the last partial word stays 0.
                    try {
                        while (offset < key.length) {
                            w[((i >> 2) * 4) + (i & 3)] = key[offset] & 0xFF | (key[offset + 1] & 0xFF) << 8 | (key[offset + 2] & 0xFF) << 16 | key[offset + 3] << 24;
                            offset += 4;
                            i++;
                        }
                    } catch(Exception exc) {}

                    buffers[5] = w;

                    runTask(6, buffers);
                    break;
                }
                case 6: {
                    int[] rcon = new int[30];
                    for (int i = 0, x = 1; i < 30; i++) {
                        rcon[i] = x;
                        // Plain doubling in GF(2^8), so rcon runs 1, 2, 4, ..., 0x80, 0x1b, 0x36.
                        x = x << 1 ^ (x >>> 7) * 0x11b;
                    }

                    int[] workWord = (int[]) buffers[5];
                    byte[] sbox = (byte[]) buffers[0];

                    // Each word is the word four places back XOR the previous word; the index
                    // expressions reduce to i - 1, i and i - 4.
                    for (int i = 4; i < 4 * (4 + 6 + 1); i++) {
                        int word = workWord[((i - 1) >> 2) * 4 + ((i - 1)& 3)];
                        if (i % 4 == 0) {
                            int mod = i / 4 - 1;

                            // With little-endian words, rotating right by 8 moves byte 0 to the
                            // top, which rotates the bytes left by one; i=4 uses rcon[0]=1.
                            word = subWord(sbox, rotateRight(word, 8));
                            word ^= rcon[mod];
                        }

                        workWord[(i >> 2) * 4 + (i & 3)] = workWord[((i - 4) >> 2) * 4 + ((i - 4) & 3)] ^ word;
                    }
                    break;
                }
                case 7: {
                    // Consumes the values published by task 8
                    BigInteger[] mask = sharedValues;
                    // The strings here and in task 8 are parsed with radix 16, or with radix 36,
                    // which is the octal literal 0044.
                    BigInteger exp = new BigInteger("", 16);
                    BigInteger M = new BigInteger("", 0044);
                    BigInteger N = new BigInteger("", 0044);
                    BigInteger R = new BigInteger("", 0044);
                    BigInteger T = new BigInteger("", 0044);

                    // Four values are taken in total; the final XOR into slot 6 relies on task 4
                    // having stored that array, which initialize ensures by joining task 4 first.
                    int it = 0;
                    while (it < 4) {
                        for (int i = 0; i < 8; i++) {
                            // T is mixed eight times before each handoff.
                            T = T.add(N).xor(R).modPow(exp, M);
                        }

                        synchronized (mask) {
                            // The loop, not the 5000 ms timeout, decides when to go on, because
                            // wait can return early or time out with no value present.
                            while (mask[0] == null) {
                                mask.wait(5000);
                            }

                            N = N.xor(mask[0]);
                            // Clearing the slot is what lets task 8 publish its next value.
                            mask[0] = null;
                        }
                        it++;
                    }

                    ((int[]) buffers[6])[0] ^= T.intValue();
                    break;
                }
                case 8: {
                    // Publishes values for task 7, waiting until the previous one was taken
                    BigInteger[] output = sharedValues;
                    BigInteger E = new BigInteger("", 16);
                    BigInteger Q = new BigInteger("", 0044);
                    BigInteger S = new BigInteger("", 0044);
                    BigInteger B = new BigInteger("", 0044);
                    BigInteger L = new BigInteger("", 0044);

                    int it = 0;
                    while (it < 4) {
                        for (int i = 0; i < 8; i++) {
                            L = L.add(S).xor(B).modPow(E, Q);
                        }

                        // While task 7 has not yet cleared the previous value, this yields and
                        // retries, and notifyAll wakes the consumer in case it is waiting.
                        while (true) {
                            Thread.yield();
                            synchronized (output) {
                                if (output[0] != null) {
                                    output.notifyAll();
                                    continue;
                                }
                                output[0] = L;
                                output.notifyAll();
                                // it counts only accepted handoffs, so the loop ends after exactly
                                // four publishes, matching task 7's four reads.
                                it++;
                            }
                            break;
                        }
                    }

                    ((int[]) buffers[6])[1] ^= L.intValue();
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static final void initialize() {
        try {
            Object[] buffers = new Object[9];
            // findCallerIndex reads the current thread's stack, so it runs here on the thread that
            // called initialize.
            runTask(0, buffers);
            findCallerIndex(buffers);
            AesTableWorker task2 = new AesTableWorker(1, buffers);
            task2.start();
            // Task 2 must finish before task 3 starts: task 3 overwrites slot 8, which task 2
            // reads, and task 6 needs the S-box.
            task2.join();
            AesTableWorker task3 = new AesTableWorker(3, buffers);
            task3.start();
            // Tasks 3 and 4 write different slots (8 and 5 versus 6), so they can run at the same
            // time.
            AesTableWorker task4 = new AesTableWorker(4, buffers);
            task4.start();
            task3.join();
            task4.join();
            AesTableWorker task7 = new AesTableWorker(7, buffers);
            AesTableWorker task8 = new AesTableWorker(8, buffers);
            // Both threads must run together, because each waits for the other through
            // sharedValues and neither finishes alone.
            task7.start();
            task8.start();
            task7.join();
            task8.join();
            sharedState = buffers;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Stores the index of the stack frame whose class and method name hash to the expected value
    private static final void findCallerIndex(Object[] buffers) {
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();

            // Index 0 is the getStackTrace frame itself and is skipped; if no frame matches, slot
            // 7 keeps its earlier value.
            for (int i = 1; i < elements.length; i++) {
                String frame = "";
                try {
                    frame = elements[i].getClassName() + elements[i].getMethodName();
                } catch (Exception exc) {
                    // When a frame's name cannot be read, slot 7 is set to 4, and the empty frame
                    // text is still compared below.
                    buffers[7] = 4;
                }
                if (frame.hashCode() == 184526502) {
                    buffers[7] = i;
                    return;
                }
            }
        } catch (Exception exc) {
            buffers[7] = 3;
        }
    }

    static final String decryptString(Object data, int extraBits) {
        // The cache key is copied before decoding, because the loop below overwrites the caller's
        // array in place.
        String dataString = new String((char[]) data);

        if (stringCache.get(dataString) != null) {
            return (String) stringCache.get(dataString);
        }

        if (sharedState == null) {
            initialize();
        }

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // The class and method name at the stored depth of this call's stack are hashed and XORed
        // into all four key words, so the output depends on the path that called this method.
        int keyChunkVariator = ((elements[(int) sharedState[7]].getClassName() + elements[(int) sharedState[7]].getMethodName()).hashCode());

        int[] permutedKeyPortion = (int[]) sharedState[6];

        int keyV0 = permutedKeyPortion[0] ^ keyChunkVariator;
        int keyV1 = permutedKeyPortion[1] ^ keyChunkVariator;
        // extraBits changes only the third key word, so callers can get different streams from the
        // same tables.
        int keyV2 = permutedKeyPortion[2] ^ keyChunkVariator ^ extraBits;
        int keyV3 = permutedKeyPortion[3] ^ keyChunkVariator;

        int[] workWord = (int[]) sharedState[5];
        int index = 0;
        int v0, v1, v2, v3;
        int a0, a1, a2, a3;
        int t0, t1, t2, t3;

        int[] Te0 = (int[]) sharedState[1];
        int[] Te1 = (int[]) sharedState[2];
        int[] Te2 = (int[]) sharedState[3];
        int[] Te3 = (int[]) sharedState[4];

        byte[] sbox = (byte[]) sharedState[0];

        char[] charPairs = (char[]) data;

        try {
            // The key stream runs in output-feedback style: each block encrypts the previous
            // block, starting from the four key words.
            for (; index < charPairs.length; index++) {
                // Every 8 chars the key stream block is encrypted again
                if (index % 8 == 0) {
                    v0 = keyV0;
                    v1 = keyV1;
                    v2 = keyV2;
                    v3 = keyV3;

                    int offset = 0;
                    a0 = v0 ^ workWord[offset++];
                    a1 = v1 ^ workWord[offset++];
                    a2 = v2 ^ workWord[offset++];
                    a3 = v3 ^ workWord[offset++];

                    // Each pass runs two table rounds on eight words; offset goes 4, 12, 20, 28,
                    // 36, so eight rounds run in this loop.
                    while (offset < 4 * 9) {
                        t0 = Te0[a0 & 0xFF] ^ Te1[(a1 >> 8) & 0xFF] ^ Te2[(a2 >> 16) & 0xFF] ^ Te3[a3 >>> 24] ^ workWord[offset++];
                        t1 = Te0[a1 & 0xFF] ^ Te1[(a2 >> 8) & 0xFF] ^ Te2[(a3 >> 16) & 0xFF] ^ Te3[a0 >>> 24] ^ workWord[offset++];
                        t2 = Te0[a2 & 0xFF] ^ Te1[(a3 >> 8) & 0xFF] ^ Te2[(a0 >> 16) & 0xFF] ^ Te3[a1 >>> 24] ^ workWord[offset++];
                        t3 = Te0[a3 & 0xFF] ^ Te1[(a0 >> 8) & 0xFF] ^ Te2[(a1 >> 16) & 0xFF] ^ Te3[a2 >>> 24] ^ workWord[offset++];

                        a0 = Te0[t0 & 0xFF] ^ Te1[(t1 >> 8) & 0xFF] ^ Te2[(t2 >> 16) & 0xFF] ^ Te3[t3 >>> 24] ^ workWord[offset++];
                        a1 = Te0[t1 & 0xFF] ^ Te1[(t2 >> 8) & 0xFF] ^ Te2[(t3 >> 16) & 0xFF] ^ Te3[t0 >>> 24] ^ workWord[offset++];
                        a2 = Te0[t2 & 0xFF] ^ Te1[(t3 >> 8) & 0xFF] ^ Te2[(t0 >> 16) & 0xFF] ^ Te3[t1 >>> 24] ^ workWord[offset++];
                        a3 = Te0[t3 & 0xFF] ^ Te1[(t0 >> 8) & 0xFF] ^ Te2[(t1 >> 16) & 0xFF] ^ Te3[t2 >>> 24] ^ workWord[offset++];
                    }

                    // The ninth table round uses words 36 to 39.
                    t0 = Te0[a0 & 0xFF] ^ Te1[(a1 >> 8) & 0xFF] ^ Te2[(a2 >> 16) & 0xFF] ^ Te3[a3 >>> 24] ^ workWord[offset++];
                    t1 = Te0[a1 & 0xFF] ^ Te1[(a2 >> 8) & 0xFF] ^ Te2[(a3 >> 16) & 0xFF] ^ Te3[a0 >>> 24] ^ workWord[offset++];
                    t2 = Te0[a2 & 0xFF] ^ Te1[(a3 >> 8) & 0xFF] ^ Te2[(a0 >> 16) & 0xFF] ^ Te3[a1 >>> 24] ^ workWord[offset++];
                    t3 = Te0[a3 & 0xFF] ^ Te1[(a0 >> 8) & 0xFF] ^ Te2[(a1 >> 16) & 0xFF] ^ Te3[a2 >>> 24] ^ workWord[offset++];

                    // The last round uses only the S-box, with words 40 to 43, so all 44 words are
                    // used across ten rounds.
                    keyV0 = ((sbox[t0 & 0xFF] & 0xFF)) ^
                            ((sbox[(t1 >> 8) & 0xFF] & 0xFF) << 8) ^
                            ((sbox[(t2 >> 16) & 0xFF] & 0xFF) << 16) ^
                            (sbox[t3 >>> 24] << 24) ^ workWord[offset++];

                    keyV1 = ((sbox[t1 & 0xFF] & 0xFF)) ^
                            ((sbox[(t2 >> 8) & 0xFF] & 0xFF) << 8) ^
                            ((sbox[(t3 >> 16) & 0xFF] & 0xFF) << 16) ^
                            (sbox[t0 >>> 24] << 24) ^ workWord[offset++];

                    keyV2 = ((sbox[t2 & 0xFF] & 0xFF)) ^
                            ((sbox[(t3 >> 8) & 0xFF] & 0xFF) << 8) ^
                            ((sbox[(t0 >> 16) & 0xFF] & 0xFF) << 16) ^
                            (sbox[t1 >>> 24] << 24) ^ workWord[offset++];

                    keyV3 = ((sbox[t3 & 0xFF] & 0xFF)) ^
                            ((sbox[(t0 >> 8) & 0xFF] & 0xFF) << 8) ^
                            ((sbox[(t1 >> 16) & 0xFF] & 0xFF) << 16) ^
                            (sbox[t2 >>> 24] << 24) ^ workWord[offset++];
                }

                // Each 32-bit word gives two chars, high half first; index 9 has 9 % 8 = 1, so it
                // uses the low 16 bits of keyV0 from the second block.
                switch (index % 8) {
                    case 0:
                        charPairs[index] = (char) ((keyV0 >> 16) ^ charPairs[index]);
                        break;
                    case 1:
                        charPairs[index] = (char) (keyV0 ^ charPairs[index]);
                        break;
                    case 2:
                        charPairs[index] = (char) ((keyV1 >> 16) ^ charPairs[index]);
                        break;
                    case 3:
                        charPairs[index] = (char) (keyV1 ^ charPairs[index]);
                        break;
                    case 4:
                        charPairs[index] = (char) ((keyV2 >> 16) ^ charPairs[index]);
                        break;
                    case 5:
                        charPairs[index] = (char) (keyV2 ^ charPairs[index]);
                        break;
                    case 6:
                        charPairs[index] = (char) ((keyV3 >> 16) ^ charPairs[index]);
                        break;
                    case 7:
                        charPairs[index] = (char) (keyV3 ^ charPairs[index]);
                        break;
                }
            }
        } catch (Exception exc) {}

        String result = new String(charPairs);
        // The result is stored under the text as it was before decoding, so a repeat call with the
        // same input returns at once.
        stringCache.put(dataString, result);
        return result;
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave without being wrapped or declared;
     * the RuntimeException return type just lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
