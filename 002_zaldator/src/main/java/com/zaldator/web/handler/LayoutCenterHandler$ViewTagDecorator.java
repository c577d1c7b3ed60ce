/*
 * Decrypts string constants on demand with an AES-style block cipher used as a keystream
 * generator. On first use, decryptChars calls initTables, which fills a shared nine-slot Object
 * array by running numbered steps of runStep on short-lived threads in a fixed order. First come
 * the S-box and round tables, then the key bytes and key expansion alongside a four-word counter,
 * then a two-thread exchange that folds values into that counter. decryptChars mixes the counter
 * with a caller-frame hash and its int argument, encrypts block after block, and XORs each output
 * into the chars in place. Results are cached by their encrypted text.
 */
package com.zaldator.web.handler;

import app.crypto.BoundedCache;

import java.math.BigInteger;

/**
 * Each instance runs one numbered step of runStep on the shared state array when started as a
 * thread; initTables creates, starts and joins these.
 */
public class LayoutCenterHandler$ViewTagDecorator extends Thread {

    /**
     * One-element handoff slot and monitor for steps 7 and 8: null means empty, only step 8 fills
     * it and only step 7 empties it.
     */
    private static final BigInteger[] exchangeSlot = new BigInteger[1];

    private final int step;
    private final Object[] args;

    LayoutCenterHandler$ViewTagDecorator(int step, Object[] args) {
        this.step = step;
        this.args = args;
    }

    @Override
    public void run() {
        runStep(step, args);
    }

    /**
     * Runs step number step on the state array; steps 1, 3 and 5 call later steps directly, so
     * starting step 1 runs 1 then 2, and starting step 3 runs 3, 5 and 6. Any throwable is
     * rethrown unchecked so it can leave run.
     */
    private static final void runStep(int step, Object arg) {
        try {
            Object[] state = (Object[]) arg;
            switch (step) {
                case 0: {
                    // Step 0 allocates the S-box and four round tables before any thread starts,
                    // so later steps fill these arrays rather than replace them.
                    state[0] = new byte[256];
                    state[1] = new int[256];
                    state[2] = new int[256];
                    state[3] = new int[256];
                    state[4] = new int[256];
                    break;
                }
                case 1: {
                    int[] ex = new int[256];
                    // Builds powers of 3 in GF(2^8) modulo 0x11B: x ^= x*2 multiplies by 3, and
                    // the (x>>>7)*0x11B term reduces when bit 7 shifts out, so ex starts 1, 3, 5,
                    // 15.
                    for (int i = 0, x = 1; i < 256; i++, x ^= (x << 1) ^ (x >>> 7) * 0x11B)
                        ex[i] = x;
                    // The power table is parked in scratch slot 8 for step 2; step 3 later
                    // overwrites that slot, so step 2 must finish first.
                    state[8] = ex;
                    runStep(2, state);
                    break;
                }
                case 2: {
                    byte[] sbox = (byte[]) state[0];
                    // Zero has no inverse, so its entry is set directly to the affine constant.
                    sbox[0] = (byte) 0x63;
                    int[] ex = (int[]) state[8];
                    for (int i = 0; i < 255; i++) {
                        // ex[255 - i] is the inverse of ex[i]
                        int x = ex[255 - i];
                        // Copying the byte into bits 8-15 makes the right shifts act as byte
                        // rotations; XORing the rotations with 0x63 gives the affine transform,
                        // and the byte cast keeps the low 8 bits.
                        x |= (x << 8);
                        sbox[ex[i]] = (byte) (x ^ (x >> 4 ^ x >> 5 ^ x >> 6 ^ x >> 7) ^ 0x63);
                    }
                    int[] t0 = (int[]) state[1];
                    int[] t1 = (int[]) state[2];
                    int[] t2 = (int[]) state[3];
                    int[] t3 = (int[]) state[4];
                    for (int i = 0; i < 256; i++) {
                        int x = sbox[i] & 0xFF;
                        // x2 is x doubled in GF(2^8) and x3 is x tripled; for example x=0x80 gives
                        // x2=0x1B and x3=0x9B.
                        int x2 = (x << 1) ^ ((x >>> 7) * 0x11B);
                        int x3 = x2 ^ x;
                        // From low byte to high the word holds 2x, x, x, 3x; t1 to t3 are the same
                        // word rotated left by 8, 16 and 24 bits, so each byte position of the
                        // state has its own table.
                        int x4 = x3 << 24 | x << 16 | x << 8 | x2;
                        t0[i] = x4;
                        t1[i] = x4 << 8 | x4 >>> 24;
                        t2[i] = x4 << 16 | x4 >>> 16;
                        t3[i] = x4 << 24 | x4 >>> 8;
                    }
                    break;
                }
                case 3: {
                    char[] chars = "".toCharArray();
                    byte[] source = new byte[chars.length * 2];
                    // Each char is split into two bytes, low byte first; the 16 key bytes are then
                    // picked from source at positions read from indices.
                    for (int i = 0; i < chars.length; i++) {
                        source[i * 2] = (byte) (chars[i] & 0xff);
                        source[i * 2 + 1] = (byte) ((chars[i] & 0xff00) >> 8);
                    }
                    chars = "".toCharArray();
                    byte[] indices = new byte[chars.length * 2];
                    for (int i = 0; i < chars.length; i++) {
                        indices[i * 2] = (byte) (chars[i] & 0xff);
                        indices[i * 2 + 1] = (byte) ((chars[i] & 0xff00) >> 8);
                    }
                    byte[] d = new byte[16];
                    try {
                        d[0] = source[indices[181] & 0xff];
                        d[1] = source[indices[155] & 0xff];
                        d[2] = source[indices[108] & 0xff];
                        d[3] = source[indices[18] & 0xff];
                        d[4] = source[indices[220] & 0xff];
                        d[5] = source[indices[8] & 0xff];
                        d[6] = source[indices[53] & 0xff];
                        d[7] = source[indices[176] & 0xff];
                    } catch (Exception e) {
                    } finally {
                        // The finally block fills the last eight key bytes even when the first
                        // group throws.
                        d[8] = source[indices[44] & 0xff];
                        d[9] = source[indices[64] & 0xff];
                        d[10] = source[indices[159] & 0xff];
                        d[11] = source[indices[37] & 0xff];
                        d[12] = source[indices[30] & 0xff];
                        d[13] = source[indices[116] & 0xff];
                        d[14] = source[indices[157] & 0xff];
                        d[15] = source[indices[94] & 0xff];
                    }
                    // The key bytes replace the power table in slot 8, where step 5 reads them.
                    state[8] = d;
                    runStep(5, state);
                    break;
                }
                case 4: {
                    int[] i = new int[4];
                    // Step 4 sets the four-word counter block in slot 6; steps 7 and 8 later XOR
                    // into words 0 and 1.
                    i[0] = 546162226;
                    i[1] = 506493248;
                    i[2] = -288058457;
                    i[3] = -590303373;
                    // Shifting right by 63 takes the sign bit of Long.MAX_VALUE minus the current
                    // time, which is 0 for any non-negative clock reading, so word 2 then stays
                    // unchanged.
                    i[2] ^= (int) (0 ^ (Long.MAX_VALUE - System.currentTimeMillis()) >> 63 & 1);
                    state[6] = i;
                    break;
                }
                case 5: {
                    byte[] keyBytes = (byte[]) state[8];
                    // Room for 44 words: 4 key words plus 4 for each of 10 rounds.
                    int[] roundKeys = new int[(4 + 6 + 1) * 4];
                    int word = 0, pos = 0;
                    try {
                        while (pos < 4 * 4) {
                            // Packs four bytes little-endian, so 01 02 03 04 becomes 0x04030201;
                            // since + binds before &, the index is ((word>>2)*4+word)&3, which
                            // equals word for the four words written here.
                            roundKeys[(word >> 2) * 4 + word & 3] = (keyBytes[pos++] & 0xFF) | ((keyBytes[pos++] & 0xFF) << 8) | ((keyBytes[pos++] & 0xFF) << 16) | (keyBytes[pos++] << 24);
                            word++;
                        }
                    } catch (Exception e) {
                    }
                    state[5] = roundKeys;
                    runStep(6, state);
                    break;
                }
                case 6: {
                    int x = 1;
                    int[] r = new int[30];
                    for (int i = 0; i < 30; i++) {
                        r[i] = x;
                        // Round constants 1, 2, 4, up to 0x80, then 0x1B and 0x36 by repeated
                        // doubling; the expansion reads only the first 10.
                        x = (x << 1) ^ ((x >>> 7) * 0x11B);
                    }
                    int[] w = (int[]) state[5];
                    byte[] s = (byte[]) state[0];
                    int bytes = (4 + 6 + 1) * 16;
                    // Expands from word 4 to word 43; the index (i>>2)*4+(i&3) is simply i.
                    for (int i = 4; i < bytes / 4; i++) {
                        int t = w[(i - 1 >> 2) * 4 + (i - 1 & 3)];
                        if (i % 4 == 0) {
                            // Every fourth word is rotated and substituted; rotating a
                            // little-endian word right by 8 moves its bytes as the cipher's byte
                            // rotation needs, and the round constant enters the low byte.
                            t = substituteWord(s, rotateRight(t, 8)) ^ r[i / 4 - 1];
                        }
                        w[(i >> 2) * 4 + (i & 3)] = w[(i - 4 >> 2) * 4 + (i - 4 & 3)] ^ t;
                    }
                    break;
                }
                case 7: {
                    // Step 7 does four rounds: eight modPow iterations, then a wait until step 8
                    // posts a value, which is XORed into s; clearing the slot lets the sender post
                    // the next one. The 5000 ms timeout only re-checks the loop, which keeps
                    // waiting until the slot is filled.
                    BigInteger[] ex = exchangeSlot;
                    BigInteger x = new BigInteger("", 16);
                    BigInteger m = new BigInteger("", 36);
                    BigInteger r = new BigInteger("", 36);
                    BigInteger s = new BigInteger("", 36);
                    BigInteger e = new BigInteger("", 36);
                    for (int j = 0; j < 4; ) {
                        for (int i = 0; i < 8; ++i)
                            r = r.add(s).xor(e).modPow(x, m);
                        synchronized (ex) {
                            while (ex[0] == null)
                                ex.wait(5000);
                            s = s.xor(ex[0]);
                            ex[0] = null;
                            ++j;
                        }
                    }
                    ((int[]) state[6])[0] ^= r.intValue();
                    break;
                }
                case 8: {
                    BigInteger[] ex = exchangeSlot;
                    BigInteger x = new BigInteger("", 16);
                    BigInteger m = new BigInteger("", 36);
                    BigInteger r = new BigInteger("", 36);
                    BigInteger s = new BigInteger("", 36);
                    BigInteger e = new BigInteger("", 36);
                    for (int j = 0; j < 4; ) {
                        for (int i = 0; i < 8; ++i)
                            r = r.add(s).xor(e).modPow(x, m);
                        // Retries until the slot is empty, notifying each time so a waiting
                        // receiver wakes and drains it; posting r and breaking counts as one of
                        // the four exchanges.
                        while (true) {
                            Thread.yield();
                            synchronized (ex) {
                                if (ex[0] != null)
                                    ex.notifyAll();
                                else {
                                    ex[0] = r;
                                    ex.notifyAll();
                                    break;
                                }
                            }
                        }
                        ++j;
                    }
                    ((int[]) state[6])[1] ^= r.intValue();
                    break;
                }
            }
        } catch (Throwable t) {
            // rethrow always throws; the throw keyword only satisfies the compiler's flow
            // analysis.
            throw rethrow(t);
        }
    }

    private static final int rotateRight(int i, int r) {
        // The constant conditions always pick the first branch; shifting left by -r equals
        // shifting by 32-r, so this rotates right, for example rotateRight(0x11223344, 8) is
        // 0x44112233.
        return (0 == 0 ? true : 3 == 5) ?
                (i << -r) | (i >>> r) : (3 == 8 ? false : true) ? ((1 & 1 & -5 & 3) != 0 ? (i << r) | (i >>> -r) : i << 1) : i;
    }

    private static final int substituteWord(byte[] sbox, int w) {
        // switch (0) enters case 0, which replaces each of the four bytes through the S-box; the
        // later cases are reached only by fall-through if that throws.
        switch (0) {
            case 0:
                try {
                    return sbox[w & 255] & 255 | (sbox[w >> 8 & 255] & 255) << 8
                            | (sbox[w >> 16 & 255] & 255) << 16 | sbox[w >> 24 & 255] << 24;
                } catch (Throwable t) {
                }
            case 2:
                try {
                    return sbox[w & 127] >> 8;
                } catch (Throwable t) {
                }
            default:
                return sbox[10] << 16;
        }
    }

    /*
     * Builds the shared state: 0 s-box, 1-4 round tables, 5 round keys,
     * 6 counter block, 7 caller stack depth, 8 scratch.
     */
    private static final void initTables() throws InterruptedException {
        Object[] state = new Object[9];
        // The arrays must exist before any thread starts, and the caller depth is measured on this
        // thread's stack before helper threads run.
        runStep(0, state);
        findCallerDepth(state);
        LayoutCenterHandler$ViewTagDecorator sboxTask = new LayoutCenterHandler$ViewTagDecorator(1, state);
        // Key expansion uses the S-box, and step 3 overwrites slot 8, which step 2 reads, so the
        // S-box thread is joined before the key thread starts.
        sboxTask.start();
        sboxTask.join();
        LayoutCenterHandler$ViewTagDecorator keyTask = new LayoutCenterHandler$ViewTagDecorator(3, state);
        keyTask.start();
        // The counter step touches only slot 6, so it runs alongside key setup.
        LayoutCenterHandler$ViewTagDecorator counterTask = new LayoutCenterHandler$ViewTagDecorator(4, state);
        counterTask.start();
        keyTask.join();
        counterTask.join();
        // Both exchange steps XOR into slot 6, so they start only after the counter thread has
        // joined.
        LayoutCenterHandler$ViewTagDecorator receiver = new LayoutCenterHandler$ViewTagDecorator(7, state);
        LayoutCenterHandler$ViewTagDecorator sender = new LayoutCenterHandler$ViewTagDecorator(8, state);
        receiver.start();
        sender.start();
        receiver.join();
        sender.join();
        // Writing the volatile field last means a reader that sees non-null tables sees every slot
        // filled.
        tables = state;
    }

    // Stores the stack depth of the frame whose class and method name hash to a fixed value.
    private static final void findCallerDepth(Object[] state) {
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int length = stackTrace.length;
            int targetHash = -1675176863;
            // Index 0 of getStackTrace is normally the getStackTrace frame itself, so the search
            // starts at 1; the first frame whose class name plus method name hashes to targetHash
            // stores its index and returns.
            for (int depth = 1; depth < length; depth++) {
                StringBuilder builder = new StringBuilder();
                try {
                    try {
                        builder = builder.append(stackTrace[depth].getClassName())
                                .append(stackTrace[depth].getMethodName());
                    } catch (Exception e) {
                        // A frame that fails to read sets 4, but the loop goes on and a later
                        // match still overrides it.
                        state[7] = 4;
                    }
                } finally {
                    if (builder.toString().hashCode() == targetHash) {
                        state[7] = depth;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure outside the per-frame handling leaves depth 3.
            state[7] = 3;
        }
    }

    /**
     * Shared state built by initTables; null until construction is complete.
     */
    private static volatile Object[] tables;
    /**
     * Maps encrypted text to its decrypted string, with capacity 96 given to the cache.
     */
    private static volatile BoundedCache cache = new BoundedCache<>(96);

    static final String decryptChars(Object encrypted, int arr) throws InterruptedException {
        // The key is copied before the array is overwritten below, so the same encrypted text seen
        // again is served from the cache.
        String key = new String((char[]) encrypted);
        if (cache.get(key) != null)
            return (String) cache.get(key);
        int idx = arr;
        if (tables == null) {
            initTables();
        }
        StackTraceElement[] stes = Thread.currentThread().getStackTrace();
        // s0 hashes the frame at the depth found in initTables, counted in this call's own stack,
        // so the output depends on which method calls decryptChars.
        int s0 = (stes[(int) tables[7]].getClassName() + stes[(int) tables[7]].getMethodName()).hashCode();
        int[] kk = (int[]) tables[6];
        // The first input block is each counter word XOR s0, with arr also XORed into the third
        // word.
        int k0 = s0 ^ kk[0], k1 = s0 ^ kk[1], k2 = s0 ^ kk[2] ^ idx, k3 = s0 ^ kk[3];
        int[] kw = (int[]) tables[5];
        int[] t0 = (int[]) tables[1], t1 = (int[]) tables[2], t2 = (int[]) tables[3], t3 = (int[]) tables[4];
        byte[] sbox = (byte[]) tables[0];
        char[] chars = (char[]) encrypted;
        try {
            for (int i = 0, length = chars.length; i < length; ++i) {
                if (i % 8 == 0) {
                    // Encrypt the previous block; its output is the keystream for the next 8 chars
                    int wr = 0, wr0 = 0, wr1 = 0, wr2 = 0, wr3 = 0;
                    // The initial round-key addition uses key words 0 to 3.
                    int s1 = (0 | k0) ^ kw[0], s2 = (0 | k1) ^ kw[1], s3 = (0 | k2) ^ kw[2], s4 = (0 | k3) ^ kw[3];
                    // Each pass does two table rounds, so four passes cover rounds 1 to 8 with key
                    // words 4 to 35.
                    for (wr = 4; wr < 36; ) {
                        wr0 = t0[s1 & 255] ^ t1[s2 >> 8 & 255] ^ t2[s3 >> 16 & 255] ^ t3[s4 >>> 24] ^ kw[wr++];
                        wr1 = t0[s2 & 255] ^ t1[s3 >> 8 & 255] ^ t2[s4 >> 16 & 255] ^ t3[s1 >>> 24] ^ kw[wr++];
                        wr2 = t0[s3 & 255] ^ t1[s4 >> 8 & 255] ^ t2[s1 >> 16 & 255] ^ t3[s2 >>> 24] ^ kw[wr++];
                        wr3 = t0[s4 & 255] ^ t1[s1 >> 8 & 255] ^ t2[s2 >> 16 & 255] ^ t3[s3 >>> 24] ^ kw[wr++];
                        s1 = t0[wr0 & 255] ^ t1[wr1 >> 8 & 255] ^ t2[wr2 >> 16 & 255] ^ t3[wr3 >>> 24] ^ kw[wr++];
                        s2 = t0[wr1 & 255] ^ t1[wr2 >> 8 & 255] ^ t2[wr3 >> 16 & 255] ^ t3[wr0 >>> 24] ^ kw[wr++];
                        s3 = t0[wr2 & 255] ^ t1[wr3 >> 8 & 255] ^ t2[wr0 >> 16 & 255] ^ t3[wr1 >>> 24] ^ kw[wr++];
                        s4 = t0[wr3 & 255] ^ t1[wr0 >> 8 & 255] ^ t2[wr1 >> 16 & 255] ^ t3[wr2 >>> 24] ^ kw[wr++];
                    }
                    // Round 9 uses key words 36 to 39.
                    wr0 = t0[s1 & 255] ^ t1[s2 >> 8 & 255] ^ t2[s3 >> 16 & 255] ^ t3[s4 >>> 24] ^ kw[wr++];
                    wr1 = t0[s2 & 255] ^ t1[s3 >> 8 & 255] ^ t2[s4 >> 16 & 255] ^ t3[s1 >>> 24] ^ kw[wr++];
                    wr2 = t0[s3 & 255] ^ t1[s4 >> 8 & 255] ^ t2[s1 >> 16 & 255] ^ t3[s2 >>> 24] ^ kw[wr++];
                    wr3 = t0[s4 & 255] ^ t1[s1 >> 8 & 255] ^ t2[s2 >> 16 & 255] ^ t3[s3 >>> 24] ^ kw[wr++];
                    // The last round uses the S-box alone, without the column mix, and key words
                    // 40 to 43; its output replaces k0 to k3, so each block is the encryption of
                    // the previous one.
                    k0 = ((sbox[wr0 & 255] & 255) ^ ((sbox[wr1 >> 8 & 255] & 255) << 8)
                            ^ ((sbox[wr2 >> 16 & 255] & 255) << 16) ^ (sbox[wr3 >>> 24] << 24) ^ kw[wr++]);
                    k1 = ((sbox[wr1 & 255] & 255) ^ ((sbox[wr2 >> 8 & 255] & 255) << 8)
                            ^ ((sbox[wr3 >> 16 & 255] & 255) << 16) ^ (sbox[wr0 >>> 24] << 24) ^ kw[wr++]);
                    k2 = ((sbox[wr2 & 255] & 255) ^ ((sbox[wr3 >> 8 & 255] & 255) << 8)
                            ^ ((sbox[wr0 >> 16 & 255] & 255) << 16) ^ (sbox[wr1 >>> 24] << 24) ^ kw[wr++]);
                    k3 = ((sbox[wr3 & 255] & 255) ^ ((sbox[wr0 >> 8 & 255] & 255) << 8)
                            ^ ((sbox[wr1 >> 16 & 255] & 255) << 16) ^ (sbox[wr2 >>> 24] << 24) ^ kw[wr]);

                }
                switch (0) {
                    case 0: {
                        try {
                            // Each 32-bit word covers two chars, high half first: positions 2 and
                            // 3 take k1 >> 16 and then k1, and the char cast keeps the low 16
                            // bits.
                            switch (i % 8) {
                                case 0:
                                    chars[i] = (char) ((k0 >> 16) ^ chars[i]);
                                    break;
                                case 1:
                                    chars[i] = (char) (k0 ^ chars[i]);
                                    break;
                                case 2:
                                    chars[i] = (char) ((k1 >> 16) ^ chars[i]);
                                    break;
                                case 3:
                                    chars[i] = (char) (k1 ^ chars[i]);
                                    break;
                                case 4:
                                    chars[i] = (char) ((k2 >> 16) ^ chars[i]);
                                    break;
                                case 5:
                                    chars[i] = (char) (k2 ^ chars[i]);
                                    break;
                                case 6:
                                    chars[i] = (char) ((k3 >> 16) ^ chars[i]);
                                    break;
                                case 7:
                                    chars[i] = (char) (k3 ^ chars[i]);
                                    break;
                            }
                        } catch (Exception ee) {
                        }
                    }
                    default: {
                    }
                }
            }
        } catch (Exception e) {
        }
        // chars is the caller's own array, which now holds the decrypted text.
        String scc = new String(chars);
        cache.put(key, scc);
        return scc;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
