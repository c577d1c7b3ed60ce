package com.zaldator.ui.handler;

import app.crypto.BoundedCache;

import java.math.BigInteger;

public class CipherWorker extends Thread {

    private final int step;
    private final Object[] workArgs;

    private final static BigInteger[] exchange = new BigInteger[1];
    private static volatile BoundedCache decodedCache = new BoundedCache<>(96);
    private static volatile Object[] sharedTables;

    CipherWorker(final int step, final Object[] workArgs) {
        this.step = step;
        this.workArgs = workArgs;
    }

    @Override
    public void run() {
        runStep(this.step, this.workArgs);
    }

    // Each step fills one part of the shared state: AES tables (0-2), key (3, 5, 6) and seed words (4, 7, 8).
    private static final void runStep(final int phase, final Object args) {
        try {
            final Object[] cipherState;
            final Object[] tables = cipherState = (Object[])args;
            switch (phase) {
                case 0: {
                    cipherState[0] = new byte[256];
                    cipherState[1] = new int[256];
                    cipherState[2] = new int[256];
                    cipherState[3] = new int[256];
                    cipherState[4] = new int[256];
                    return;
                }
                case 1: {
                    final int[] array = new int[256];
                    int tmp = 1;
                    for (int i = 0; i < 256; ++i) {
                        array[i] = tmp;
                        tmp ^= tmp << 1 ^ (tmp >>> 7) * 283;
                    }
                    tables[8] = array;
                    runStep(2, tables);
                    return;
                }
                case 2: {
                    final byte[] sbox = (byte[])tables[0];
                    sbox[0] = 99;
                    final int[] array2 = (int[])tables[8];
                    for (int i = 0; i < 255; ++i) {
                        final int b = array2[255 - i];
                        final int b2 = b | b << 8;
                        sbox[array2[i]] = (byte)(b2 ^ (b2 >> 4 ^ b2 >> 5 ^ b2 >> 6 ^ b2 >> 7) ^ 0x63);
                    }
                    final int[] t0 = (int[])tables[1];
                    final int[] t2 = (int[])tables[2];
                    final int[] t3 = (int[])tables[3];
                    final int[] t4 = (int[])tables[4];
                    for (int j = 0; j < 256; ++j) {
                        final int b3 = sbox[j] & 0xff;
                        final int tmp2 = b3 << 1 ^ (b3 >>> 7) * 283;
                        final int w = ((b3 ^ tmp2) << 24 ^ b3 << 16 ^ b3 << 8 ^ tmp2) & -1;
                        t0[j] = w;


                        t2[j] = (w << 8 | w >>> -8);
                        t3[j] = (w << 16 | w >>> -16);
                        t4[j] = (w << 24 | w >>> -24);
                    }
                    return;
                }
                case 3: {
                    final char[] fk=((String)"").toCharArray();
                    final byte[]tmp_fk = new byte[fk.length * 2];
                    for (int i = 0; i < fk.length; i++) {
                        tmp_fk[i * 2] = (byte) (fk[i] & 0xff);
                        tmp_fk[i * 2 + 1] = (byte) ((fk[i] & 0xff00) >> 8);
                    }
                    final char[] fk2=((String)"").toCharArray();
                    final byte[]tmp_fk2 = new byte[fk2.length * 2];
                    for (int i = 0; i < fk2.length; i++) {
                        tmp_fk2[i * 2] = (byte) (fk2[i] & 0xff);
                        tmp_fk2[i * 2 + 1] = (byte) ((fk2[i] & 0xff00) >> 8);
                    }
                    byte[]keyBytes = new byte[16];
                    try {
                        keyBytes[0x00] = tmp_fk[((int) tmp_fk2[0x3D]) & 0xff];
                        keyBytes[0x01] = tmp_fk[((int) tmp_fk2[0xA2]) & 0xff];
                        keyBytes[0x02] = tmp_fk[((int) tmp_fk2[0x19]) & 0xff];
                        keyBytes[0x03] = tmp_fk[((int) tmp_fk2[0xEC]) & 0xff];
                        keyBytes[0x04] = tmp_fk[((int) tmp_fk2[0x95]) & 0xff];
                        keyBytes[0x05] = tmp_fk[((int) tmp_fk2[0x8D]) & 0xff];
                        keyBytes[0x06] = tmp_fk[((int) tmp_fk2[0xCA]) & 0xff];
                        keyBytes[0x07] = tmp_fk[((int) tmp_fk2[0xE7]) & 0xff];
                    } catch(Exception ignored){
                    } finally {
                        keyBytes[0x08] = tmp_fk[((int) tmp_fk2[0xD3]) & 0xff];
                        keyBytes[0x09] = tmp_fk[((int) tmp_fk2[0xB8]) & 0xff];
                        keyBytes[0x0a] = tmp_fk[((int) tmp_fk2[0x7E]) & 0xff];
                        keyBytes[0x0b] = tmp_fk[((int) tmp_fk2[0x32]) & 0xff];
                        keyBytes[0x0c] = tmp_fk[((int) tmp_fk2[0xB6]) & 0xff];
                        keyBytes[0x0d] = tmp_fk[((int) tmp_fk2[0xAA]) & 0xff];
                        keyBytes[0x0e] = tmp_fk[((int) tmp_fk2[0x64]) & 0xff];
                        keyBytes[0x0f] = tmp_fk[((int) tmp_fk2[0x83]) & 0xff];
                    }tables[8] = keyBytes;
                    runStep(5, tables);
                    return;
                }
                case 4: {
                    // seed words (placeholder values)
                    final int a = 0x00000000, b4 = 0x00000000, c = 0x00000000, d = 0x00000000;
                    final long idx = 0L ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L;
                    final int[] scrap = new int[4];
                    scrap[0] = a;
                    scrap[1] = b4;
                    scrap[2] = c;
                    scrap[3] = d;
                    scrap[2] ^= (int) idx;
                    tables[6] = scrap;
                    return;
                }
                case 5: {
                    final byte[] keyBytes = (byte[])tables[8];
                    final int n = 4;
                    final int nrounds = n + 6 + 1;
                    final int[] keyInts = new int[nrounds * 4];
                    int i = 0, j = 0;
                    try {
                        while (i < keyBytes.length) {
                            keyInts[((j >> 2) << 2) + (j & 3)] = (keyBytes[i++] & 0xff) | (keyBytes[i++] & 0xff) << 8 |
                                    (keyBytes[i++] & 0xff) << 16 | keyBytes[i++] << 24;
                            ++j;
                        }
                    } catch (Exception ignored) {
                    }
                    tables[5] = keyInts;
                    runStep(6, tables);
                    return;
                }
                case 6: {
                    int i = 0;
                    final int[] rcon = new int[30];
                    int t = 1;
                    while (i < 30) {
                        rcon[i] = t;
                        t = (t << 1 ^ ((t >>> 7) * 283));
                        ++i;
                    }
                    final int[] keyWords = (int[])tables[5];
                    final byte[] sbox = (byte[])tables[0];
                    for (i = 4; i < 44; ++i) {
                        int t2 = keyWords[(((i - 1) >> 2) << 2) + ((i - 1) & 3)];
                        if (i % 4 == 0) {
                            t2 = (bytesToWord(sbox, rotateWord(t2, 8)) ^ rcon[(i / 4) - 1]);
                        }
                        keyWords[((i >> 2) << 2) + (i & 3)] = (keyWords[(((i - 4) >> 2) << 2) + ((i - 4) & 3)] ^ t2);
                    }
                    return;
                }
                case 7: {
                    final BigInteger big = new BigInteger("", 16);
                    final int kck = 8;
                    final BigInteger big2 = new BigInteger("", 36);
                    BigInteger x = new BigInteger("", 36);
                    final BigInteger big3 = new BigInteger("", 36);
                    BigInteger y = new BigInteger("", 36);

                    for (int i = 0; i < 4; ++i) {
                        for (int j = 0; j < kck; ++j) {
                            y = y.add(x).xor(big3).modPow(big, big2);
                        }
                        synchronized (exchange) {
                            while (exchange[0] == null) {
                                exchange.wait(5000L);
                            }
                            x = x.xor(exchange[0]);
                            exchange[0] = null;
                        }
                    }
                    ((int[])cipherState[6])[0] ^= y.intValue();
                    return;
                }
                case 8: {
                    final BigInteger big4 = new BigInteger("", 16);
                    final int kck2 = 8;
                    final BigInteger big5 = new BigInteger("", 36);
                    BigInteger x2 = new BigInteger("", 36);
                    final BigInteger big6 = new BigInteger("", 36);
                    BigInteger y2 = new BigInteger("", 36);
                    for (int k = 0; k < 4; ++k) {
                        for (int l = 0; l < kck2; ++l) {
                            y2 = y2.add(x2).xor(big6).modPow(big4, big5);
                        }
                        while (true) {
                            Thread.yield();
                            synchronized (exchange) {
                                if (exchange[0] != null) { exchange.notifyAll(); continue; }
                                exchange[0] = y2;
                                exchange.notifyAll();
                                break;
                            }
                        }
                    }
                    ((int[])cipherState[6])[1] ^= y2.intValue();
                    return;
                }
                default:
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static final int rotateWord(final int word, final int shift) {
        return word >>> shift | word << -shift;
    }

    private static final int bytesToWord(byte[] sbox, int word3) {
        int ret = sbox[10] << 16;
        try {
            ret = (sbox[word3 & 0xff] & 0xff)
                    | ((sbox[(word3 >> 8) & 0xff] & 0xff) << 8)
                    | ((sbox[(word3 >> 16) & 0xff] & 0xff) << 16)
                    | (sbox[(word3 >> 24) & 0xff] << 24);
        } catch (Throwable t) {
            try {
                ret = sbox[word3 & 0x7f] >> 8;
            } catch (Throwable ignored) {
            }
        }
        return ret;
    }

    private static final void initTables() throws InterruptedException {
        final Object[] initTbl = new Object[9];
        runStep(0, initTbl);
        locateCallerFrame(initTbl);
        final CipherWorker w1 = new CipherWorker(1, initTbl);
        w1.start();
        w1.join();
        final CipherWorker w3_8 = new CipherWorker(3, initTbl);
        w3_8.start();
        final CipherWorker w2 = new CipherWorker(4, initTbl);
        w2.start();
        w3_8.join();
        w2.join();
        final CipherWorker w6 = new CipherWorker(7, initTbl);
        final CipherWorker w7 = new CipherWorker(8, initTbl);
        w6.start();
        w7.start();
        w6.join();
        w7.join();
        sharedTables = initTbl;
    }

    // Stores the index of the stack frame whose class and method name hash to the expected value.
    private static final void locateCallerFrame(final Object[] initTbl) {
        try {
            final StackTraceElement[] traces;
            int i = 1, n = (traces = Thread.currentThread().getStackTrace()).length;
            for (; i < n; ++i) {
                StringBuilder s = new StringBuilder();
                try{
                    s = s.append(traces[i].getClassName()).append(traces[i].getMethodName());
                } catch(Exception ex){
                    initTbl[7] = 4;
                } finally {
                    if (s.toString().hashCode() == 590309321) {
                        initTbl[7] = i;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            initTbl[7] = 3;
        }
    }

    static final String decryptString(final Object str, final int s) throws InterruptedException {
        final String cacheKey = new String((char[])str);
        if(decodedCache.get(cacheKey) != null){
            return (String)decodedCache.get(cacheKey);
        }
        final int spinTrip = s;
        int count = 0;
        Object[] cipherState;
        if ((cipherState = sharedTables) == null) {
            initTables();
            cipherState = sharedTables;
        }final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        final int magic = (traces[((Integer)cipherState[7]).intValue()].getClassName() + traces[((Integer)cipherState[7]).intValue()].getMethodName()).hashCode();
        final int[] keyWords = (int[])(int[])cipherState[6];
        int k0 = magic ^ keyWords[0];
        int k2 = magic ^ keyWords[1];
        int k3 = magic ^ keyWords[2] ^ spinTrip;
        int k4 = magic ^ keyWords[3];
        final int[] keyInts = (int[])(int[])cipherState[5];
        final int[] Tbox = (int[])(int[])cipherState[1];
        final int[] Tbox2 = (int[])(int[])cipherState[2];
        final int[] Tbox3 = (int[])(int[])cipherState[3];
        final int[] Tbox4 = (int[])(int[])cipherState[4];
        final byte[] sbox = (byte[])(byte[])cipherState[0];
        // the chars are decrypted in place
        final char[] byteArray = (char[])str;
        int i3=0,i;
        try {
            for (i = 0; i < byteArray.length; i++) {
                if (i % 8 == 0) {
                    int t0 = k0 ^ keyInts[0 + 0];
                    int t2 = k2 ^ keyInts[0 + 1];
                    int t3 = k3 ^ keyInts[0 + 2];
                    int t4 = k4 ^ keyInts[0 + 3];
                    for (i3 = 0; i3 < 8; ++i3) {
                        final int i2 = ((i3 << 2) + 4);
                        final int newT0 = Tbox[t0 & 0xff] ^ Tbox2[(t2 >> 8) & 0xff] ^
                                Tbox3[(t3 >> 16) & 0xff] ^ Tbox4[t4 >>> 24] ^ keyInts[i2 + 0];
                        final int newT2 = Tbox[t2 & 0xff] ^ Tbox2[(t3 >> 8) & 0xff] ^
                                Tbox3[(t4 >> 16) & 0xff] ^ Tbox4[t0 >>> 24] ^ keyInts[i2 + 1];
                        final int newT3 = Tbox[t3 & 0xff] ^ Tbox2[(t4 >> 8) & 0xff] ^
                                Tbox3[(t0 >> 16) & 0xff] ^ Tbox4[t2 >>> 24] ^ keyInts[i2 + 2];
                        final int newT4 = Tbox[t4 & 0xff] ^ Tbox2[(t0 >> 8) & 0xff] ^
                                Tbox3[(t2 >> 16) & 0xff] ^ Tbox4[t3 >>> 24] ^ keyInts[i2 + 3];
                        t0 = newT0;
                        t2 = newT2;
                        t3 = newT3;
                        t4 = newT4;
                    }
                    final int tt0 = Tbox[t0 & 0xff] ^ Tbox2[(t2 >> 8) & 0xff] ^
                            Tbox3[(t3 >> 16) & 0xff] ^ Tbox4[t4 >>> 24] ^ keyInts[36 + 0];
                    final int tt2 = Tbox[t2 & 0xff] ^ Tbox2[(t3 >> 8) & 0xff] ^
                            Tbox3[(t4 >> 16) & 0xff] ^ Tbox4[t0 >>> 24] ^ keyInts[36 + 1];
                    final int tt3 = Tbox[t3 & 0xff] ^ Tbox2[(t4 >> 8) & 0xff] ^
                            Tbox3[(t0 >> 16) & 0xff] ^ Tbox4[t2 >>> 24] ^ keyInts[36 + 2];
                    final int tt4 = Tbox[t4 & 0xff] ^ Tbox2[(t0 >> 8) & 0xff] ^
                            Tbox3[(t2 >> 16) & 0xff] ^ Tbox4[t3 >>> 24] ^ keyInts[36 + 3];
                    k0 = ((sbox[tt0 & 255] & 0xff)) |
                            ((sbox[(tt2 >> 8) & 0xff] & 0xff) << 8) |
                            ((sbox[(tt3 >> 16) & 0xff] & 255) << 16) |
                            (sbox[tt4 >>> 24] << 24);
                    k0 = k0 ^ keyInts[40 + 0];
                    k2 = ((sbox[tt2 & 255] & 0xff)) |
                            ((sbox[(tt3 >> 8) & 0xff] & 0xff) << 8) |
                            ((sbox[(tt4 >> 16) & 0xff] & 255) << 16) |
                            (sbox[tt0 >>> 24] << 24);
                    k2 = k2 ^ keyInts[40 + 1];
                    k3 = ((sbox[tt3 & 255] & 0xff)) |
                            ((sbox[(tt4 >> 8) & 0xff] & 0xff) << 8) |
                            ((sbox[(tt0 >> 16) & 0xff] & 255) << 16) |
                            (sbox[tt2 >>> 24] << 24);
                    k3 = k3 ^ keyInts[40 + 2];
                    k4 = ((sbox[tt4 & 255] & 0xff)) |
                            ((sbox[(tt0 >> 8) & 0xff] & 0xff) << 8) |
                            ((sbox[(tt2 >> 16) & 0xff] & 255) << 16) |
                            (sbox[tt3 >>> 24] << 24);
                    k4 = k4 ^ keyInts[40 + 3];
                }
                count=0;
                while(true){
                    try{
                        if(count == 0){
                            count=1;
                        } else {
                            break;
                        }
                        switch (i % 8) {
                            case 0: {
                                byteArray[i] = (char)(k0 >> 16 ^ byteArray[i]);
                                break;
                            }
                            case 1: {
                                byteArray[i] = (char)(k0 ^ byteArray[i]);
                                break;
                            }
                            case 2: {
                                byteArray[i] = (char)(k2 >> 16 ^ byteArray[i]);
                                break;
                            }
                            case 3: {
                                byteArray[i] = (char)(k2 ^ byteArray[i]);
                                break;
                            }
                            case 4: {
                                byteArray[i] = (char)(k3 >> 16 ^ byteArray[i]);
                                break;
                            }
                            case 5: {
                                byteArray[i] = (char)(k3 ^ byteArray[i]);
                                break;
                            }
                            case 6: {
                                byteArray[i] = (char)(k4 >> 16 ^ byteArray[i]);
                                break;
                            }
                            case 7: {
                                byteArray[i] = (char)(k4 ^ byteArray[i]);
                                break;
                            }
                        }
                        break;
                    } catch(Exception ex){
                    }
                }
            }
        } catch (Exception ignored) {
        }
        final String finalStr = new String(byteArray);
        decodedCache.put(cacheKey, finalStr);
        return finalStr;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
