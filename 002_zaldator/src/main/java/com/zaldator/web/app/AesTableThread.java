/*
 * Decodes char arrays with an AES-128 keystream built from tables computed once and cached in a
 * static field. The first call to decryptString runs initTables, which splits table building
 * across AesTableThread instances. Each stage reads and writes numbered slots of one shared
 * Object[]. The stages run in a fixed order, with joins between the steps that depend on each
 * other. The keystream is seeded from the hash of a stack frame chosen at init time, and decoded
 * results are cached by their encoded text.
 */
package com.zaldator.web.app;

import app.crypto.BoundedCache;

import java.math.BigInteger;

/**
 * Each instance runs one numbered stage of runStage on the buffer array it was given; the staging
 * and joins are all driven from initTables.
 */
public class AesTableThread extends Thread
{
    /**
     * Stays null until initTables has filled every slot. Because it is volatile, a thread that
     * sees it non-null also sees the finished tables.
     */
    private static volatile Object[] sharedTables;
    private final int step;
    private final Object[] buffers;
    // single slot handed between stages 7 and 8
    private static final BigInteger[] exchange = new BigInteger[1];
    /**
     * Keyed by the encoded text, so repeat calls with the same input skip the cipher.
     */
    private static volatile BoundedCache cache = new BoundedCache<>(96);
    
    AesTableThread(final int step, final Object[] buffers) {
        this.step = step;
        this.buffers = buffers;
    }
    
    @Override
    public void run() {
        runStage(this.step, this.buffers);
    }
    
    /**
     * Slot layout of the shared array: 0 S-box, 1 to 4 round tables, 5 key schedule, 6 four-int
     * pad, 7 boxed stack depth, 8 scratch. Stages 1, 3 and 5 chain directly into 2, 5 and 6 on the
     * same thread, so those pairs never run concurrently.
     */
    private static final void runStage(final int stage, final Object arg) {

        try {
            final Object[] b = (Object[])arg;
            switch (stage) {
                case 0: {
                    b[0] = new byte[256];
                    b[1] = new int[256];
                    b[2] = new int[256];
                    b[3] = new int[256];
                    b[4] = new int[256];
                    break;
                }
                case 1: {
                    final int[] pow = new int[256];
                    int n = 1;
                    for (int i = 0; i < 256; ++i) {
                        pow[i] = n;
                        // Multiplies n by 3 in GF(2^8), reducing by 283 (x^8+x^4+x^3+x+1). For
                        // example 1 becomes 3, then 5, then 15, so pow[i] is 3 raised to the i.
                        n ^= n << 1 ^ (n >>> 7) * 283;
                    }
                    b[8] = pow;
                    runStage(2, b);
                    break;
                }
                case 2: {
                    final byte[] sbox = (byte[])b[0];
                    // Zero has no inverse in the power table, so its S-box entry is set directly
                    // to the affine constant 99.
                    sbox[0] = 99;
                    final int[] pow2 = (int[])b[8];
                    for (int j = 0; j < 255; ++j) {
                        // pow has period 255, so pow[255 - j] is the multiplicative inverse of
                        // pow[j].
                        int n2 = pow2[255 - j];
                        // Copying the byte into bits 8 to 15 makes each right shift below act as a
                        // rotate of the 8-bit value, which the affine step needs.
                        n2 |= n2 << 8;
                        sbox[pow2[j]] = (byte)((n2 ^ n2 >> 4 ^ n2 >> 5 ^ n2 >> 6 ^ n2 >> 7 ^ 0x63) & 0xFF);
                    }
                    final int[] tBox0 = (int[])b[1];
                    final int[] tBox2 = (int[])b[2];
                    final int[] tBox3 = (int[])b[3];
                    final int[] tBox4 = (int[])b[4];
                    for (int l = 0; l < 256; ++l) {
                        final int sx = sbox[l] & 0xFF;
                        // Doubles sx in GF(2^8); for example 0x80 gives 0x100 ^ 283 = 0x1b.
                        final int sx2 = sx << 1 ^ (sx >>> 7) * 283;
                        // Packs 3·s, s, s and 2·s as one column of the mix step, so a round is
                        // four lookups and XORs per word.
                        final int tx = (sx ^ sx2) << 24 ^ sx << 16 ^ sx << 8 ^ sx2;
                        tBox0[l] = tx;
                        // A shift of -8 masks to 24, so this is a left rotate by 8. The three
                        // extra tables serve the other byte positions.
                        tBox2[l] = (tx << 8 | tx >>> -8);
                        tBox3[l] = (tx << 16 | tx >>> -16);
                        tBox4[l] = (tx << 24 | tx >>> -24);
                    }
                    break;
                }
                case 3: {
                    final char[] keyChars = "".toCharArray();
                    // Each char becomes two bytes, low byte first.
                    final byte[] keyBytes = new byte[keyChars.length * 2];
                    for (int z = 0; z < keyChars.length; ++z) {
                        keyBytes[z * 2] = (byte)(keyChars[z] & '\u00ff');
                        keyBytes[z * 2 + 1] = (byte)((keyChars[z] & '\uff00') >> 8);
                    }
                    final char[] indexChars = "".toCharArray();
                    final byte[] indexBytes = new byte[indexChars.length * 2];
                    for (int y = 0; y < indexChars.length; ++y) {
                        indexBytes[y * 2] = (byte)(indexChars[y] & '\u00ff');
                        indexBytes[y * 2 + 1] = (byte)((indexChars[y] & '\uff00') >> 8);
                    }
                    // Key bytes are picked from keyBytes at the positions held in indexBytes.
                    final byte[] key = new byte[16];
                    try {
                        key[0] = keyBytes[indexBytes[122] & '\u00ff'];
                        key[1] = keyBytes[indexBytes[116] & '\u00ff'];
                        key[2] = keyBytes[indexBytes[100] & '\u00ff'];
                        key[3] = keyBytes[indexBytes[229] & '\u00ff'];
                        key[4] = keyBytes[indexBytes[19] & '\u00ff'];
                        key[5] = keyBytes[indexBytes[21] & '\u00ff'];
                        key[6] = keyBytes[indexBytes[76] & '\u00ff'];
                        key[7] = keyBytes[indexBytes[163] & '\u00ff'];
                    }
                    catch (Exception ex) {}
                    finally {
                        key[8] = keyBytes[indexBytes[112] & '\u00ff'];
                        key[9] = keyBytes[indexBytes[212] & '\u00ff'];
                        key[10] = keyBytes[indexBytes[238] & '\u00ff'];
                        key[11] = keyBytes[indexBytes[41] & '\u00ff'];
                        key[12] = keyBytes[indexBytes[81] & '\u00ff'];
                        key[13] = keyBytes[indexBytes[55] & '\u00ff'];
                        key[14] = keyBytes[indexBytes[192] & '\u00ff'];
                        key[15] = keyBytes[indexBytes[147] & '\u00ff'];
                    }
                    // Overwrites the power table in slot 8; stage 2 has already finished because
                    // initTables joins the stage 1 thread before it starts stage 3.
                    b[8] = key;
                    runStage(5, b);
                    break;
                }
                case 4: {
                    // These four words become the pad in slot 6; stages 7 and 8 later XOR into its
                    // first two entries.
                    final int[] enc = { -1213007487, -1468785306, 1871509673, 1302068644 };
                    final long mills = System.currentTimeMillis();
                    final long forBit = Long.MAX_VALUE - mills;
                    final long skip = 0L;
                    // For any non-negative clock value the difference stays non-negative, so its
                    // sign bit is 0 and enc[2] is left unchanged.
                    final long bit = skip ^ forBit >> 63L & 0x1L;
                    enc[2] ^= (int)bit;
                    b[6] = enc;
                    break;
                }
                case 5: {
                    final byte[] key2 = (byte[])b[8];
                    final int keyBlockSize = 4;
                    // AES-128: four key words and 10 rounds, so the schedule holds 44 words.
                    final int nRounds = keyBlockSize + 6;
                    final int[] keySchedule = new int[(nRounds + 1) * 4];
                    int ki = 0;
                    try {
                        for (int i = 0; i < 16; i += 4) {
                            // Loads the 16 key bytes as four little-endian words. The index
                            // expression reduces to ki. The unmasked top byte is harmless because
                            // the shift drops its sign bits.
                            keySchedule[(ki >> 2) * 4 + (ki & 0x3)] = ((key2[i] & 0xFF) | (key2[i + 1] & 0xFF) << 8 | (key2[i + 2] & 0xFF) << 16 | key2[i + 3] << 24);
                            ++ki;
                        }
                    }
                    catch (Exception ex2) {}
                    b[5] = keySchedule;
                    runStage(6, b);
                    break;
                }
                case 6: {
                    // Successive doublings in GF(2^8) starting at 1; only the first ten are read,
                    // one for each round.
                    final int[] Rcon = new int[30];
                    int rcon = 1;
                    for (int k = 0; k < 30; ++k) {
                        Rcon[k] = rcon;
                        rcon = rcon << 1 ^ (rcon >>> 7) * 283;
                    }
                    final int[] keySchedule2 = (int[])b[5];
                    final byte[] sbox2 = (byte[])b[0];
                    final int keySize2 = 4;
                    final int nRounds2 = 10;
                    // Expands words 4 to 43 in place; each new word is the word four back XOR the
                    // previous word.
                    for (int k = keySize2; k < 4 * (nRounds2 + 1); ++k) {
                        int tem = keySchedule2[(k - 1 >> 2) * 4 + (k - 1 & 0x3)];
                        if (k % keySize2 == 0) {
                            // On little-endian words, a right rotate by 8 moves the low byte to
                            // the top, which matches the standard RotWord step.
                            tem = substituteWord(sbox2, rotateRight(tem, 8));
                            // k = 4 gives round 0, so the first expanded word uses Rcon[0] = 1.
                            final int round = k / keySize2 - 1;
                            tem ^= Rcon[round];
                        }
                        keySchedule2[(k >> 2) * 4 + (k & 0x3)] = (keySchedule2[(k - keySize2 >> 2) * 4 + (k - keySize2 & 0x3)] ^ tem);
                    }
                    break;
                }
                case 7: {
                    // consumer side: takes each value published by stage 8
                    final BigInteger[] wait = AesTableThread.exchange;
                    BigInteger e = new BigInteger("", 16);
                    BigInteger modulus = new BigInteger("", 36);
                    BigInteger m = new BigInteger("", 36);
                    BigInteger mask = new BigInteger("", 36);
                    BigInteger val = new BigInteger("", 36);
                    // Four handoffs, each preceded by eight modPow steps; the value received is
                    // folded into m before the next batch.
                    for (int z2 = 0; z2 < 4; ++z2) {
                        for (int z3 = 0; z3 < 8; ++z3) {
                            val = val.add(m).xor(mask).modPow(e, modulus);
                        }
                        synchronized (wait) {
                            // Looping on the condition covers spurious wakeups; the 5000 ms
                            // timeout only forces a recheck.
                            while (wait[0] == null) {
                                wait.wait(5000L);
                            }
                            m = m.xor(wait[0]);
                            // Emptying the slot is what lets stage 8 publish its next value.
                            wait[0] = null;
                        }
                    }
                    // Slot 6 was filled by stage 4, which initTables joins before starting this
                    // stage.
                    final int[] pad = (int[])b[6];
                    pad[0] ^= val.intValue();
                    break;
                }
                case 8: {
                    // producer side: publishes a value once the slot is empty
                    final BigInteger[] wait = AesTableThread.exchange;
                    BigInteger e = new BigInteger("", 16);
                    BigInteger modulus = new BigInteger("", 36);
                    BigInteger m = new BigInteger("", 36);
                    BigInteger mask = new BigInteger("", 36);
                    BigInteger val = new BigInteger("", 36);
                    for (int z2 = 0; z2 < 4; ++z2) {
                        for (int z3 = 0; z3 < 8; ++z3) {
                            val = val.add(m).xor(mask).modPow(e, modulus);
                        }
                        // Spins with yield until the slot is empty; while it is still full it
                        // notifies, so the consumer wakes and drains it.
                        while (true) {
                            Thread.yield();
                            synchronized (wait) {
                                if (wait[0] != null) {
                                    wait.notifyAll();
                                    continue;
                                }
                                // Publishing and notifying under the same lock pairs with the
                                // consumer's wait, so no notify can be lost.
                                wait[0] = val;
                                wait.notifyAll();
                            } break;
                        }
                    }
                    final int[] pad = (int[])b[6];
                    // Writes to pad[1] while stage 7 writes to pad[0], so the two threads never
                    // write the same entry.
                    pad[1] ^= val.intValue();
                    break;
                }
                default:
                    break;
            }
        }
        catch (Throwable thrown) {
            // Passes any failure through unchanged, checked exceptions included, without wrapping
            // it.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Returns n rotated right by r bits; for example (0x11223344, 8) gives 0x44112233.
     */
    private static final int rotateRight(final int n, final int r) {
        int result = r;
        final int high = r + n >> 24;
        if (0 == 0) {
            // A left shift by -r masks to 32 - r, which completes the rotate.
            result = n >>> r | n << -r;
        } else {
            int counter = 0;
            if (counter == 0) {
                counter++;
                result = n + high;
            }
        }
        return result;
    }
    
    private static final int substituteWord(final byte[] sbox, final int word) {
        int res = sbox[10] << 16;
        try {
            // Replaces each of the four bytes through the S-box. The top byte is left unmasked,
            // but its sign bits are shifted out.
            res = ((sbox[word & 0xFF] & 0xFF) | (sbox[word >> 8 & 0xFF] & 0xFF) << 8 | (sbox[word >> 16 & 0xFF] & 0xFF) << 16 | sbox[word >> 24 & 0xFF] << 24);
            return res;
        }
        catch (Throwable t) {
            try {
                return sbox[word & 0x7F] >> 8;
            }
            catch (Throwable t2) {
                return res;
            }
        }
    }
    
    /**
     * Runs the stages in dependency order: allocate; power table, S-box and round tables; then the
     * key schedule alongside the pad; then the two pad-mixing threads. The finished array is
     * published last.
     */
    private static final void initTables() throws InterruptedException {
        final Object[] buffers = new Object[9];
        runStage(0, buffers);
        final Object[] shared = buffers;
        // Must run on the calling thread, because it inspects that thread's own stack.
        findCallerSlot(buffers);
        final AesTableThread start1 = new AesTableThread(1, shared);
        start1.start();
        // Stage 3's key expansion reads the S-box in slot 0, so stage 1 and the stage 2 it chains
        // into must finish first.
        start1.join();
        final AesTableThread start2 = new AesTableThread(3, shared);
        start2.start();
        // Stage 4 writes only slot 6, so it can run alongside stage 3, which writes slots 5 and 8.
        final AesTableThread start3 = new AesTableThread(4, shared);
        start3.start();
        start2.join();
        start3.join();
        final AesTableThread start4 = new AesTableThread(7, shared);
        final AesTableThread start5 = new AesTableThread(8, shared);
        // Stages 7 and 8 block on each other through the exchange slot, so both must be started
        // before either is joined.
        start4.start();
        start5.start();
        start4.join();
        start5.join();
        // Published only after every worker has been joined.
        AesTableThread.sharedTables = shared;
    }
    
    // stores the stack depth of the frame whose class and method name hash to the marker value
    private static final void findCallerSlot(final Object[] buffers) {
        final Object[] finalBuffers = buffers;
        try {
            final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            final int length = elements.length;
            // Starts at index 1, skipping the getStackTrace frame itself.
            for (int i = 1; i < length; ++i) {
                StringBuilder sb = new StringBuilder();
                try {
                    try {
                        sb = sb.append(elements[i].getClassName()).append(elements[i].getMethodName());
                    }
                    catch (Exception ex) {
                        // If reading a frame fails, a fallback depth of 4 is stored, and the
                        // partial text is still hashed in the finally block.
                        finalBuffers[7] = 4;
                    }
                }
                finally {
                    // Runs even after a failed append, so every frame is checked and the first
                    // match wins.
                    final int hash = sb.toString().hashCode();
                    if (hash == 1868722653) {
                        finalBuffers[7] = i;
                        return;
                    }
                }
            }
        }
        catch (Exception ex) {
            // Used as the depth if the stack walk itself throws.
            finalBuffers[7] = 3;
        }
    }
    
    /**
     * Decodes chars in place by XOR with a keystream and returns the result as a String. Because
     * XOR undoes itself, the same call also encodes. keyByte perturbs one word of the initial
     * state.
     */
    static final String decryptString(final Object chars, final int keyByte) throws InterruptedException {
        final String encrypted = new String((char[])chars);
        // The cache is checked before any table exists, so cached inputs never trigger initTables.
        if (AesTableThread.cache.get(encrypted) != null) {
            return (String)AesTableThread.cache.get(encrypted);
        }
        if (AesTableThread.sharedTables == null) {
            initTables();
        }
        final StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Hashes class plus method name of the frame at the stored depth, tying the keystream to
        // that frame.
        final int hash = (elements[((Integer)AesTableThread.sharedTables[7]).intValue()].getClassName() + elements[((Integer)AesTableThread.sharedTables[7]).intValue()].getMethodName()).hashCode();
        final int[] xPad = (int[])AesTableThread.sharedTables[6];
        // The initial 128-bit state is the frame hash XOR the four pad words.
        int s0 = hash ^ xPad[0];
        int s2 = hash ^ xPad[1];
        int s3 = hash ^ xPad[2] ^ keyByte;
        int s4 = hash ^ xPad[3];
        final int[] keySchedule = (int[])AesTableThread.sharedTables[5];
        final int[] tBox0 = (int[])AesTableThread.sharedTables[1];
        final int[] tBox2 = (int[])AesTableThread.sharedTables[2];
        final int[] tBox3 = (int[])AesTableThread.sharedTables[3];
        final int[] tBox4 = (int[])AesTableThread.sharedTables[4];
        final byte[] sbox = (byte[])AesTableThread.sharedTables[0];
        final char[] charArray = (char[])chars;
        try {
            // The loop modifies the caller's array directly, because charArray is the same
            // reference as chars.
            for (int i = charArray.length, x = 0; x < i; ++x) {
                // a new keystream block every 8 chars
                if (x % 8 == 0) {
                    int t0 = 0;
                    int t2 = 0;
                    int t3 = 0;
                    int t4 = 0;
                    // Initial round-key addition with schedule words 0 to 3.
                    int a0 = s0 ^ keySchedule[0];
                    int a2 = s2 ^ keySchedule[1];
                    int a3 = s3 ^ keySchedule[2];
                    int a4 = s4 ^ keySchedule[3];
                    int r = 4;
                    // Two rounds per pass: r = 4, 12, 20 and 28 give eight rounds using schedule
                    // words 4 to 35.
                    while (r < 36) {
                        t0 = (tBox0[a0 & 0xFF] ^ tBox2[a2 >> 8 & 0xFF] ^ tBox3[a3 >> 16 & 0xFF] ^ tBox4[a4 >>> 24] ^ keySchedule[r]);
                        t2 = (tBox0[a2 & 0xFF] ^ tBox2[a3 >> 8 & 0xFF] ^ tBox3[a4 >> 16 & 0xFF] ^ tBox4[a0 >>> 24] ^ keySchedule[r + 1]);
                        t3 = (tBox0[a3 & 0xFF] ^ tBox2[a4 >> 8 & 0xFF] ^ tBox3[a0 >> 16 & 0xFF] ^ tBox4[a2 >>> 24] ^ keySchedule[r + 2]);
                        t4 = (tBox0[a4 & 0xFF] ^ tBox2[a0 >> 8 & 0xFF] ^ tBox3[a2 >> 16 & 0xFF] ^ tBox4[a3 >>> 24] ^ keySchedule[r + 3]);
                        a0 = (tBox0[t0 & 0xFF] ^ tBox2[t2 >> 8 & 0xFF] ^ tBox3[t3 >> 16 & 0xFF] ^ tBox4[t4 >>> 24] ^ keySchedule[r + 4]);
                        a2 = (tBox0[t2 & 0xFF] ^ tBox2[t3 >> 8 & 0xFF] ^ tBox3[t4 >> 16 & 0xFF] ^ tBox4[t0 >>> 24] ^ keySchedule[r + 5]);
                        a3 = (tBox0[t3 & 0xFF] ^ tBox2[t4 >> 8 & 0xFF] ^ tBox3[t0 >> 16 & 0xFF] ^ tBox4[t2 >>> 24] ^ keySchedule[r + 6]);
                        a4 = (tBox0[t4 & 0xFF] ^ tBox2[t0 >> 8 & 0xFF] ^ tBox3[t2 >> 16 & 0xFF] ^ tBox4[t3 >>> 24] ^ keySchedule[r + 7]);
                        r += 8;
                    }
                    // Ninth full round, using words 36 to 39.
                    t0 = (tBox0[a0 & 0xFF] ^ tBox2[a2 >> 8 & 0xFF] ^ tBox3[a3 >> 16 & 0xFF] ^ tBox4[a4 >>> 24] ^ keySchedule[r]);
                    t2 = (tBox0[a2 & 0xFF] ^ tBox2[a3 >> 8 & 0xFF] ^ tBox3[a4 >> 16 & 0xFF] ^ tBox4[a0 >>> 24] ^ keySchedule[r + 1]);
                    t3 = (tBox0[a3 & 0xFF] ^ tBox2[a4 >> 8 & 0xFF] ^ tBox3[a0 >> 16 & 0xFF] ^ tBox4[a2 >>> 24] ^ keySchedule[r + 2]);
                    t4 = (tBox0[a4 & 0xFF] ^ tBox2[a0 >> 8 & 0xFF] ^ tBox3[a2 >> 16 & 0xFF] ^ tBox4[a3 >>> 24] ^ keySchedule[r + 3]);
                    // Last round: S-box only, with no mixing, using words 40 to 43. The block
                    // output replaces the state, so each group of 8 chars encrypts the previous
                    // block's output.
                    s0 = ((sbox[t0 & 0xFF] & 0xFF) ^ (sbox[t2 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[t3 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[t4 >>> 24] << 24 ^ keySchedule[r + 4 + 0]);
                    s2 = ((sbox[t2 & 0xFF] & 0xFF) ^ (sbox[t3 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[t4 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[t0 >>> 24] << 24 ^ keySchedule[r + 4 + 1]);
                    s3 = ((sbox[t3 & 0xFF] & 0xFF) ^ (sbox[t4 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[t0 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[t2 >>> 24] << 24 ^ keySchedule[r + 4 + 2]);
                    s4 = ((sbox[t4 & 0xFF] & 0xFF) ^ (sbox[t0 >> 8 & 0xFF] & 0xFF) << 8 ^ (sbox[t2 >> 16 & 0xFF] & 0xFF) << 16 ^ sbox[t3 >>> 24] << 24 ^ keySchedule[r + 4 + 3]);
                }
                try {
                    // Each state word covers two chars: the high half, then the low half. For
                    // example s0 = 0x12345678 XORs char 0 with 0x1234 and char 1 with 0x5678. The
                    // char cast discards any sign-extended bits.
                    switch (x % 8) {
                        case 0: {
                            charArray[x] = (char)(s0 >> 16 ^ charArray[x]);
                            break;
                        }
                        case 1: {
                            charArray[x] = (char)(s0 ^ charArray[x]);
                            break;
                        }
                        case 2: {
                            charArray[x] = (char)(s2 >> 16 ^ charArray[x]);
                            break;
                        }
                        case 3: {
                            charArray[x] = (char)(s2 ^ charArray[x]);
                            break;
                        }
                        case 4: {
                            charArray[x] = (char)(s3 >> 16 ^ charArray[x]);
                            break;
                        }
                        case 5: {
                            charArray[x] = (char)(s3 ^ charArray[x]);
                            break;
                        }
                        case 6: {
                            charArray[x] = (char)(s4 >> 16 ^ charArray[x]);
                            break;
                        }
                        case 7: {
                            charArray[x] = (char)(s4 ^ charArray[x]);
                            break;
                        }
                        default:
                            break;
                    }
                }
                catch (Exception ex) {}
            }
        }
        catch (Exception ex2) {}
        // Built from the decoded array and stored under the encoded text, so later calls return it
        // directly.
        final String result = new String(charArray);
        AesTableThread.cache.put(encrypted, result);
        return result;
    }
    
    /**
     * Type erasure makes the cast unchecked, so any Throwable is thrown as it is. The
     * RuntimeException return type lets callers write throw rethrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
