package com.zaldator.ui.application;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Resolves classes, methods, constructors and fields from encoded ids and caches the results.
 */
final class ReflectionHelper {

    private static final int xorKey;
    private static final int offsetKey;

    static {
        char[] xorChars = "".toCharArray();
        xorChars[7] ^= 0x5b51;
        xorKey = Integer.parseInt(JSFConfiguration$CawTagLibrary.decodeString(xorChars,
                (1420 << 16) | 0x4d86));
        char[] offsetChars = "".toCharArray();
        offsetChars[7] ^= 0xb4b;
        offsetKey = Integer.parseInt(JSFConfiguration$CawTagLibrary.decodeString(offsetChars,
                (30071 << 16) | 0x288));
    }

    /**
     * Cache of resolved Methods, Constructors and Fields, indexed by slot.
     */
    private static final Object[] memberCache = new Object[401];
    private static final Class[] classCache = new Class[112];

    /**
     * Hash codes of member signatures, used to find the matching member
     * when the cache slot is empty. Indexed by slot.
     */
    private static final int[] memberHashes;

    /**
     * Per-slot offset into classCache; the salt is added and the sum taken modulo the cache size.
     */
    private static final short[] classOffsets;

    static {
        memberHashes = new int[401];
        char[] str1 = "".toCharArray();
        str1[491] ^= 0x7db;
        char[] dst = JSFConfiguration$CawTagLibrary.decodeString(str1, (17667 << 16) | 0x462f).toCharArray();
        for (int i = 0; i < 401; ++i) {
            memberHashes[i] = (int)(dst[i * 2] | (dst[i * 2 + 1] << 16));
        }
        classOffsets = new short[401];
        char[] str2 = "".toCharArray();
        str2[3] ^= 0x2fde;
        char[] arr2 = JSFConfiguration$CawTagLibrary.decodeString(str2, (30554 << 16) | 0x6fcb).toCharArray();
        for (int j = 0; j < 401; ++j) {
            classOffsets[j] = (short)arr2[j];
        }
    }

    private static Class findClass(int slot, int salt) {
        int offset = (classOffsets[slot]) & 0xffff;
        int iLookup;
        if (classCache[iLookup = (offset + salt) % 112] != null) {
            return classCache[iLookup];
        }
        Class classByIndex = loadClassByIndex(iLookup);
        classCache[iLookup] = classByIndex;
        return classByIndex;
    }

    private static Class loadClassByIndex(int index) {
        try {
            String s;
            switch (index) {
                case 0: {
                    char[] chars = "".toCharArray();
                    chars[8] ^= 0xf36;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (7265 << 16) | 0xd55);
                    break;
                } case 1: {
                    char[] chars = "".toCharArray();
                    chars[43] ^= 0x26e1;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (26460 << 16) | 0x3782);
                    break;
                } case 2: {
                    char[] chars = "".toCharArray();
                    chars[25] ^= 0xc34;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (8027 << 16) | 0x6b28);
                    break;
                } case 3: {
                    char[] chars = "".toCharArray();
                    chars[9] ^= 0x2091;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (4017 << 16) | 0x6278);
                    break;
                } case 4: {
                    char[] chars = "".toCharArray();
                    chars[11] ^= 0x5ae3;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (9868 << 16) | 0x3f0);
                    break;
                } case 5: {
                    char[] chars = "".toCharArray();
                    chars[23] ^= 0x5c2c;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (7586 << 16) | 0x5714);
                    break;
                } case 6: {
                    char[] chars = "".toCharArray();
                    chars[16] ^= 0x7576;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (11498 << 16) | 0x53f3);
                    break;
                } case 7: {
                    char[] chars = "".toCharArray();
                    chars[6] ^= 0x3fb9;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (1911 << 16) | 0x2442);
                    break;
                } case 8: {
                    char[] chars = "".toCharArray();
                    chars[8] ^= 0xd6;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (10618 << 16) | 0x2687);
                    break;
                } case 9: {
                    char[] chars = "".toCharArray();
                    chars[6] ^= 0x6c5e;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (15717 << 16) | 0x7d0b);
                    break;
                } case 10: {
                    char[] chars = "".toCharArray();
                    chars[13] ^= 0x291f;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (29289 << 16) | 0x2568);
                    break;
                } case 11: {
                    char[] chars = "".toCharArray();
                    chars[12] ^= 0x25cc;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (12021 << 16) | 0x47a2);
                    break;
                } case 12: {
                    char[] chars = "".toCharArray();
                    chars[20] ^= 0x76c7;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (17643 << 16) | 0x626c);
                    break;
                } case 13: {
                    char[] chars = "".toCharArray();
                    chars[17] ^= 0x6fd4;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (11298 << 16) | 0x538);
                    break;
                } case 14: {
                    char[] chars = "".toCharArray();
                    chars[1] ^= 0x457a;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (2026 << 16) | 0x627f);
                    break;
                } case 15: {
                    char[] chars = "".toCharArray();
                    chars[6] ^= 0x5f30;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (6891 << 16) | 0x6b65);
                    break;
                } case 16: {
                    char[] chars = "".toCharArray();
                    chars[21] ^= 0x5307;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (28291 << 16) | 0x89d);
                    break;
                } case 17: {
                    char[] chars = "".toCharArray();
                    chars[21] ^= 0x1948;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (20946 << 16) | 0xf99);
                    break;
                } case 18: {
                    char[] chars = "".toCharArray();
                    chars[14] ^= 0x530f;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (2511 << 16) | 0x7e16);
                    break;
                } case 19: {
                    char[] chars = "".toCharArray();
                    chars[9] ^= 0x43de;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (14705 << 16) | 0x4b77);
                    break;
                } case 20: {
                    char[] chars = "".toCharArray();
                    chars[7] ^= 0xda6;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (11431 << 16) | 0xbba);
                    break;
                } case 21: {
                    char[] chars = "".toCharArray();
                    chars[14] ^= 0x2217;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (11504 << 16) | 0x5815);
                    break;
                } case 22: {
                    char[] chars = "".toCharArray();
                    chars[11] ^= 0x797;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (17890 << 16) | 0x6768);
                    break;
                } case 23: {
                    char[] chars = "".toCharArray();
                    chars[15] ^= 0x5886;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (8135 << 16) | 0x77c1);
                    break;
                } case 24: {
                    char[] chars = "".toCharArray();
                    chars[1] ^= 0xff0;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (26011 << 16) | 0x3882);
                    break;
                } case 25: {
                    char[] chars = "".toCharArray();
                    chars[24] ^= 0x4473;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (2202 << 16) | 0x7fe6);
                    break;
                } case 26: {
                    char[] chars = "".toCharArray();
                    chars[34] ^= 0x7635;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (31145 << 16) | 0x7dbc);
                    break;
                } case 27: {
                    char[] chars = "".toCharArray();
                    chars[25] ^= 0x300b;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (27927 << 16) | 0x7020);
                    break;
                } case 28: {
                    char[] chars = "".toCharArray();
                    chars[35] ^= 0x2202;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (28900 << 16) | 0x510e);
                    break;
                } case 29: {
                    char[] chars = "".toCharArray();
                    chars[20] ^= 0x7fa7;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (9867 << 16) | 0x4fbf);
                    break;
                } case 30: {
                    char[] chars = "".toCharArray();
                    chars[7] ^= 0x2a60;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (30394 << 16) | 0x4008);
                    break;
                } case 31: {
                    char[] chars = "".toCharArray();
                    chars[42] ^= 0x717e;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (7205 << 16) | 0x41d5);
                    break;
                } case 32: {
                    char[] chars = "".toCharArray();
                    chars[5] ^= 0x7039;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (256 << 16) | 0x5ca);
                    break;
                } case 33: {
                    char[] chars = "".toCharArray();
                    chars[2] ^= 0x823;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (32350 << 16) | 0x42c3);
                    break;
                } case 34: {
                    char[] chars = "".toCharArray();
                    chars[6] ^= 0x6eee;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (18739 << 16) | 0x5d89);
                    break;
                } case 35: {
                    char[] chars = "".toCharArray();
                    chars[31] ^= 0x3b52;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (12549 << 16) | 0x2dbf);
                    break;
                } case 36: {
                    char[] chars = "".toCharArray();
                    chars[26] ^= 0x5b91;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (17919 << 16) | 0x4106);
                    break;
                } case 37: {
                    char[] chars = "".toCharArray();
                    chars[8] ^= 0x5947;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (23950 << 16) | 0x50f4);
                    break;
                } case 38: {
                    char[] chars = "".toCharArray();
                    chars[43] ^= 0x34bd;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (27344 << 16) | 0x734a);
                    break;
                } case 39: {
                    char[] chars = "".toCharArray();
                    chars[51] ^= 0x54a7;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (29808 << 16) | 0x3f49);
                    break;
                } case 40: {
                    char[] chars = "".toCharArray();
                    chars[1] ^= 0x1b3f;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (24730 << 16) | 0x2da0);
                    break;
                } case 41: {
                    char[] chars = "".toCharArray();
                    chars[21] ^= 0xf60;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (50 << 16) | 0x589f);
                    break;
                } case 42: {
                    char[] chars = "".toCharArray();
                    chars[26] ^= 0x5303;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (23268 << 16) | 0x26d1);
                    break;
                } case 43: {
                    char[] chars = "".toCharArray();
                    chars[10] ^= 0x8e7;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (29532 << 16) | 0x3d70);
                    break;
                } case 44: {
                    char[] chars = "".toCharArray();
                    chars[11] ^= 0x3640;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (8389 << 16) | 0x71e9);
                    break;
                } case 45: {
                    char[] chars = "".toCharArray();
                    chars[5] ^= 0x5d29;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (24529 << 16) | 0x7a9d);
                    break;
                } case 46: {
                    char[] chars = "".toCharArray();
                    chars[24] ^= 0x6054;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (13931 << 16) | 0x6be4);
                    break;
                } case 47: {
                    char[] chars = "".toCharArray();
                    chars[13] ^= 0x6773;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (17783 << 16) | 0x257c);
                    break;
                } case 48: {
                    char[] chars = "".toCharArray();
                    chars[13] ^= 0x4605;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (22393 << 16) | 0x6c5f);
                    break;
                } case 49: {
                    char[] chars = "".toCharArray();
                    chars[20] ^= 0x4e9b;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (14476 << 16) | 0x6b85);
                    break;
                } case 50: {
                    char[] chars = "".toCharArray();
                    chars[53] ^= 0x3ef3;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (20365 << 16) | 0x4699);
                    break;
                } case 51: {
                    char[] chars = "".toCharArray();
                    chars[39] ^= 0x23cf;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (32456 << 16) | 0x408e);
                    break;
                } case 52: {
                    char[] chars = "".toCharArray();
                    chars[8] ^= 0x43fe;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (5689 << 16) | 0xc1);
                    break;
                } case 53: {
                    char[] chars = "".toCharArray();
                    chars[21] ^= 0x380b;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (11573 << 16) | 0x6a7c);
                    break;
                } case 54: {
                    char[] chars = "".toCharArray();
                    chars[22] ^= 0x28d0;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (4212 << 16) | 0x992);
                    break;
                } case 55: {
                    char[] chars = "".toCharArray();
                    chars[9] ^= 0xf53;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (175 << 16) | 0x481c);
                    break;
                } case 56: {
                    char[] chars = "".toCharArray();
                    chars[0] ^= 0x29a1;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (20612 << 16) | 0x43d8);
                    break;
                } case 57: {
                    char[] chars = "".toCharArray();
                    chars[1] ^= 0x1f5b;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (14473 << 16) | 0x27d4);
                    break;
                } case 58: {
                    char[] chars = "".toCharArray();
                    chars[8] ^= 0x1a45;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (5767 << 16) | 0x3e44);
                    break;
                } case 59: {
                    char[] chars = "".toCharArray();
                    chars[25] ^= 0x3cd6;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (10777 << 16) | 0x193c);
                    break;
                } case 60: {
                    char[] chars = "".toCharArray();
                    chars[17] ^= 0x1f9a;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (5950 << 16) | 0x294f);
                    break;
                } case 61: {
                    char[] chars = "".toCharArray();
                    chars[31] ^= 0x44fd;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (29605 << 16) | 0x177f);
                    break;
                } case 62: {
                    char[] chars = "".toCharArray();
                    chars[11] ^= 0x67c1;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (28524 << 16) | 0x195c);
                    break;
                } case 63: {
                    char[] chars = "".toCharArray();
                    chars[32] ^= 0x5e74;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (14224 << 16) | 0x320b);
                    break;
                } case 64: {
                    char[] chars = "".toCharArray();
                    chars[6] ^= 0x46d;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (17438 << 16) | 0x89);
                    break;
                } case 65: {
                    char[] chars = "".toCharArray();
                    chars[5] ^= 0x6f91;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (27227 << 16) | 0x2c32);
                    break;
                } case 66: {
                    char[] chars = "".toCharArray();
                    chars[34] ^= 0x1578;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (6624 << 16) | 0x4f26);
                    break;
                } case 67: {
                    char[] chars = "".toCharArray();
                    chars[10] ^= 0x4844;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (17927 << 16) | 0x6379);
                    break;
                } case 68: {
                    char[] chars = "".toCharArray();
                    chars[24] ^= 0x768b;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (22106 << 16) | 0x263c);
                    break;
                } case 69: {
                    char[] chars = "".toCharArray();
                    chars[20] ^= 0x7c83;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (21345 << 16) | 0x493);
                    break;
                } case 70: {
                    char[] chars = "".toCharArray();
                    chars[8] ^= 0x6c2a;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (15982 << 16) | 0x1816);
                    break;
                } case 71: {
                    char[] chars = "".toCharArray();
                    chars[1] ^= 0x5d62;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (10311 << 16) | 0x7c4c);
                    break;
                } case 72: {
                    char[] chars = "".toCharArray();
                    chars[17] ^= 0x291;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (420 << 16) | 0x3187);
                    break;
                } case 73: {
                    char[] chars = "".toCharArray();
                    chars[16] ^= 0x4b76;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (11565 << 16) | 0x4e5);
                    break;
                } case 74: {
                    char[] chars = "".toCharArray();
                    chars[0] ^= 0xa27;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (18558 << 16) | 0x78ac);
                    break;
                } case 75: {
                    char[] chars = "".toCharArray();
                    chars[38] ^= 0x2a5f;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (2413 << 16) | 0x4481);
                    break;
                } case 76: {
                    char[] chars = "".toCharArray();
                    chars[1] ^= 0x3274;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (15796 << 16) | 0x320c);
                    break;
                } case 77: {
                    char[] chars = "".toCharArray();
                    chars[21] ^= 0x2616;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (3233 << 16) | 0x7d2e);
                    break;
                } case 78: {
                    char[] chars = "".toCharArray();
                    chars[1] ^= 0x1dc4;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (14495 << 16) | 0x4654);
                    break;
                } case 79: {
                    char[] chars = "".toCharArray();
                    chars[7] ^= 0x4eae;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (31883 << 16) | 0x4e6d);
                    break;
                } case 80: {
                    char[] chars = "".toCharArray();
                    chars[21] ^= 0x4899;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (7153 << 16) | 0x2958);
                    break;
                } case 81: {
                    char[] chars = "".toCharArray();
                    chars[6] ^= 0xf45;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (3887 << 16) | 0x3484);
                    break;
                } case 82: {
                    char[] chars = "".toCharArray();
                    chars[4] ^= 0x277;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (9424 << 16) | 0x602b);
                    break;
                } case 83: {
                    char[] chars = "".toCharArray();
                    chars[8] ^= 0x70d2;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (11243 << 16) | 0x247b);
                    break;
                } case 84: {
                    char[] chars = "".toCharArray();
                    chars[18] ^= 0x2625;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (19551 << 16) | 0x4e8b);
                    break;
                } case 85: {
                    char[] chars = "".toCharArray();
                    chars[0] ^= 0x2a11;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (10655 << 16) | 0x6d6a);
                    break;
                } case 86: {
                    char[] chars = "".toCharArray();
                    chars[8] ^= 0x300;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (28383 << 16) | 0x4b52);
                    break;
                } case 87: {
                    char[] chars = "".toCharArray();
                    chars[19] ^= 0x4eed;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (28804 << 16) | 0x34d9);
                    break;
                } case 88: {
                    char[] chars = "".toCharArray();
                    chars[12] ^= 0x882;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (3050 << 16) | 0x2391);
                    break;
                } case 89: {
                    char[] chars = "".toCharArray();
                    chars[11] ^= 0x2007;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (249 << 16) | 0x7932);
                    break;
                } case 90: {
                    char[] chars = "".toCharArray();
                    chars[3] ^= 0x6e37;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (21146 << 16) | 0x520);
                    break;
                } case 91: {
                    char[] chars = "".toCharArray();
                    chars[5] ^= 0x2463;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (25535 << 16) | 0x7085);
                    break;
                } case 92: {
                    char[] chars = "".toCharArray();
                    chars[23] ^= 0x634c;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (23708 << 16) | 0x2971);
                    break;
                } case 93: {
                    char[] chars = "".toCharArray();
                    chars[23] ^= 0x3bb2;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (18026 << 16) | 0x354);
                    break;
                } case 94: {
                    char[] chars = "".toCharArray();
                    chars[23] ^= 0x116e;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (18453 << 16) | 0x776a);
                    break;
                } case 95: {
                    char[] chars = "".toCharArray();
                    chars[4] ^= 0x5c42;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (20581 << 16) | 0x4744);
                    break;
                } case 96: {
                    char[] chars = "".toCharArray();
                    chars[3] ^= 0x3f35;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (2733 << 16) | 0x4453);
                    break;
                } case 97: {
                    char[] chars = "".toCharArray();
                    chars[42] ^= 0x500c;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (4506 << 16) | 0x1f52);
                    break;
                } case 98: {
                    char[] chars = "".toCharArray();
                    chars[16] ^= 0x7144;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (23214 << 16) | 0x653e);
                    break;
                } case 99: {
                    char[] chars = "".toCharArray();
                    chars[7] ^= 0x1b0a;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (5041 << 16) | 0x5996);
                    break;
                } case 100: {
                    char[] chars = "".toCharArray();
                    chars[32] ^= 0x41c8;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (10240 << 16) | 0x62e8);
                    break;
                } case 101: {
                    char[] chars = "".toCharArray();
                    chars[22] ^= 0x43df;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (28967 << 16) | 0x6c3e);
                    break;
                } case 102: {
                    char[] chars = "".toCharArray();
                    chars[1] ^= 0x250;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (6537 << 16) | 0x6e00);
                    break;
                } case 103: {
                    char[] chars = "".toCharArray();
                    chars[0] ^= 0x4a8f;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (2500 << 16) | 0x5514);
                    break;
                } case 104: {
                    char[] chars = "".toCharArray();
                    chars[7] ^= 0x2a22;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (18017 << 16) | 0x401d);
                    break;
                } case 105: {
                    char[] chars = "".toCharArray();
                    chars[1] ^= 0x577f;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (8893 << 16) | 0x3505);
                    break;
                } case 106: {
                    char[] chars = "".toCharArray();
                    chars[24] ^= 0x25b0;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (9696 << 16) | 0x7b26);
                    break;
                } case 107: {
                    char[] chars = "".toCharArray();
                    chars[27] ^= 0x151;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (20383 << 16) | 0x19fc);
                    break;
                } case 108: {
                    char[] chars = "".toCharArray();
                    chars[0] ^= 0x29d6;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (18537 << 16) | 0x7ac8);
                    break;
                } case 109: {
                    char[] chars = "".toCharArray();
                    chars[7] ^= 0x359;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (14981 << 16) | 0x610a);
                    break;
                } case 110: {
                    char[] chars = "".toCharArray();
                    chars[27] ^= 0x601f;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (1942 << 16) | 0x265a);
                    break;
                } case 111: {
                    char[] chars = "".toCharArray();
                    chars[37] ^= 0x10e7;
                    s = JSFConfiguration$CawTagLibrary.decodeString(chars, (3694 << 16) | 0x2892);
                    break;
                }
                default:
                    throw new NoClassDefFoundError(Integer.toString(index));
            }
            return Class.forName(s);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    static Method findMethod(int id) {
        // decode the id: low 16 bits are the cache slot, high 16 bits the hash salt
        int currId = (((id + 1870643534 ^ xorKey) + 1655605080 ^ 0xefbbd0b3) - offsetKey);
        int salt = currId >>> 16;
        int id16 = currId & 0xffff;
        Method method = (Method) memberCache[id16];
        if (method != null) {
            return method;
        }

        Class clazz = findClass(id16, salt);
        Class tmpClass = clazz;
        int memberHash = memberHashes[id16];
        while (clazz != null) {
            for (Method mInfo : clazz.isInterface() ? clazz.getMethods() : clazz.getDeclaredMethods()) {
                int h = 31 * (salt * 31 + mInfo.getName().hashCode()) + 40;
                Class[] parameterTypes = mInfo.getParameterTypes();
                for (int i = 0; i < parameterTypes.length; i++) {
                    Class param = parameterTypes[i];
                    if (i != 0) {
                        h = 31 * h + 44;
                    }
                    h = 31 * h + param.getName().hashCode();
                }
                h = 31 * (h * 31 + 41) + mInfo.getReturnType().getName().hashCode();
                if (memberHash == 31 * h + salt) {
                    mInfo.setAccessible(true);
                    memberCache[id16] = mInfo;
                    return mInfo;
                }
            }
            clazz = clazz.getSuperclass();
        }

        clazz = tmpClass;
        while (clazz != null) {
            for (Class mInfo1 : clazz.getInterfaces()) {
                for (Method mInfo2 : mInfo1.getMethods()) {
                    int h = 31 * (salt * 31 + mInfo2.getName().hashCode()) + 40;
                    Class[] parameterTypes = mInfo2.getParameterTypes();
                    for (int i = 0; i < parameterTypes.length; i++) {
                        Class param = parameterTypes[i];
                        if (i != 0) {
                            h = 31 * h + 44;
                        }
                        h = 31 * h + param.getName().hashCode();
                    }
                    h = 31 * (h * 31 + 41) + mInfo2.getReturnType().getName().hashCode();
                    if (memberHash == 31 * h + salt) {
                        mInfo2.setAccessible(true);
                        memberCache[id16] = mInfo2;
                        return mInfo2;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    static Object invokeStatic(int methodId, Object[] args) {
        try {
            try {
                Method method = findMethod(methodId);
                if (method == null) {
                    throw new NoSuchMethodError(Integer.toString(methodId));
                }
                return method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e2) {
            throw sneakyThrow(e2);
        }
    }

    static Object invokeVirtual(Object target, int methodId, Object[] args) {
        try {
            try {
                Method method = findMethod(methodId);
                if (method == null) {
                    throw new NoSuchMethodError(Integer.toString(methodId));
                }
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e2) {
            throw sneakyThrow(e2);
        }
    }

    static Object construct(int id, Object[] args) {
        try {
            try {
                int currId = (((id + 1870643534 ^ xorKey) + 1655605080 ^ 0xefbbd0b3) - offsetKey);
                int salt = currId >>> 16;
                int id16 = currId & 0xffff;
                Class<?> clazz = findClass(id16, salt);
                Constructor<?> cInfo = (Constructor<?>) memberCache[id16];
                if (cInfo == null) {
                    int memberHash = memberHashes[id16];
                    for (Constructor<?> ctor : clazz.getDeclaredConstructors()) {
                        int h = salt * 31 + 40;
                        Class[] parameterTypes = ctor.getParameterTypes();
                        for (int i = 0; i < parameterTypes.length; i++) {
                            Class param = parameterTypes[i];
                            if (i != 0) {
                                h = 31 * h + 44;
                            }
                            h = 31 * h + param.getName().hashCode();
                        }
                        if (memberHash == 31 * (31 * h + 41) + salt) {
                            ctor.setAccessible(true);
                            memberCache[id16] = ctor;
                            cInfo = ctor;
                            break;
                        }
                    }
                }
                if (cInfo == null) {
                    throw new NoSuchMethodError(Integer.toString(id16));
                }
                return cInfo.newInstance(args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e2) {
            throw sneakyThrow(e2);
        }
    }

    private static Field findField(int id) throws Throwable {
        int currId = (((id + 1870643534 ^ xorKey) + 1655605080 ^ 0xefbbd0b3) - offsetKey);
        int salt = currId >>> 16;
        int id16 = currId & 0xffff;
        Class<?> clazz = findClass(id16, salt);
        Class<?> tmpClass = clazz;
        Field field = (Field) memberCache[id16];
        if (field != null) {
            return field;
        }
        int memberHash = memberHashes[id16];
        while (clazz != null) {
            for (Field member : clazz.getDeclaredFields()) {
                int h = salt * 31 + member.getName().hashCode();
                int h2 = (h * 31 + 58) * 31 + member.getType().getName().hashCode();
                if (memberHash == 31 * h2 + salt) {
                    member.setAccessible(true);
                    // clear the final flag so that static final fields can be written
                    if (Modifier.isStatic(member.getModifiers()) && Modifier.isFinal(member.getModifiers())) {
                        char[] nameChars = "".toCharArray();
                        nameChars[8] ^= 0x2374;
                        Field modField = Field.class
                                .getDeclaredField(MetaInfFacesConfigResourceProvider$WaitAction.decodeString(
                                                nameChars, (18566 << 16) | 0x186c));
                        modField.setAccessible(true);
                        modField.setInt(member, member.getModifiers() & (-17));
                    }
                    memberCache[id16] = member;
                    return member;
                }
            }
            clazz = clazz.getSuperclass();
        }
        Class<?> ifClass = tmpClass;
        while (ifClass != null) {
            for (Class<?> sInterface : ifClass.getInterfaces()) {
                for (Field member2 : sInterface.getFields()) {
                    int h3 = salt * 31 + member2.getName().hashCode();
                    int h4 = (h3 * 31 + 58) * 31 + member2.getType().getName().hashCode();
                    if (memberHash == 31 * h4 + salt) {
                        member2.setAccessible(true);
                        if (Modifier.isStatic(member2.getModifiers()) && Modifier.isFinal(member2.getModifiers())) {
                            char[] nameChars = "".toCharArray();
                            nameChars[1] ^= 0x3bff;
                            Field modField2 = Field.class
                                    .getDeclaredField(MetaInfFacesConfigResourceProvider$WaitAction.decodeString(
                                                    nameChars, (4991 << 16) | 0x3626));
                            modField2.setAccessible(true);
                            modField2.setInt(member2, member2.getModifiers() & (-17));
                        }
                        memberCache[id16] = member2;
                        return member2;
                    }
                }
            }
            ifClass = ifClass.getSuperclass();
        }
        return null;
    }

    static Object getField(Object object, int id) {
        try {
            Field field = findField(id);
            if (field == null) {
                throw new NoSuchFieldError(Integer.toString(id));
            }
            return field.get(object);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    static void setField(Object target, int id, Object obj) throws Throwable {
        Field field = findField(id);
        if (field == null) {
            throw new NoSuchFieldError(Integer.toString(id));
        }
        field.set(target, obj);
    }

    static Object getStaticField(int id) {
        return getField(null, id);
    }

    // the names under which the callers of this package read and write the same members
    static Object readField(Object object, int id) { return getField(object, id); }
    static Object getFieldValue(Object object, int id) { return getField(object, id); }
    static Object loadConstant(int id) { return getStaticField(id); }
    static Object getValue(int id) { return getStaticField(id); }
    static void putValue(int id, Object obj) { setStaticField(id, obj); }

    static void setStaticField(int id, Object obj) {
        try {
            setField(null, id, obj);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
