package com.zaldator.web.app;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Lazy reflection gateway: loads target classes only when the matching call executes.
 */
final class ReflectiveInvoker {
    private static final int seedA;
    private static final int seedB;
    private static final Object[] methodCache;
    private static final Class[] classCache;
    private static final int[] memberHashes;
    private static final short[] classOffsets;

    static {
        char[] seedAData = "".toCharArray();
        seedAData[0] ^= 0x708c;
        seedA = Integer.parseInt(CryptoWorker.decryptString(seedAData, 20987 << 16 | 0x54a7));
        char[] seedBData = "".toCharArray();
        seedBData[2] ^= 0x1955;
        seedB = Integer.parseInt(CryptoWorker.decryptString(seedBData, 15749 << 16 | 0x5449));
        methodCache = new Object[197];
        classCache = new Class[46];
        memberHashes = new int[197];
        {
            char[] encoded = "".toCharArray();
            encoded[84] ^= 0x602f;
            char[] data = CryptoWorker.decryptString(encoded, 3632 << 16 | 0x6489).toCharArray();
            // Each hash is stored as two chars: low half first, then high half.
            for (int idx = 0; idx < 197; idx++) {
                memberHashes[idx] = data[idx * 2] | (data[idx * 2 + 1] << 16);
            }
        }
        classOffsets = new short[197];
        {
            char[] encoded2 = "".toCharArray();
            encoded2[196] ^= 0x29a7;
            char[] data2 = CryptoWorker.decryptString(encoded2, 5154 << 16 | 0x49d7).toCharArray();
            for (int offsetIdx = 0; offsetIdx < 197; offsetIdx++) {
                classOffsets[offsetIdx] = (short) data2[offsetIdx];
            }
        }
    }

    private static Class loadClass(int slot, int seed) {
        int indexA = (classOffsets[slot] & 0xFFFF) + seed;
        int indexB = indexA % 46;
        Class candidate = classCache[indexB];
        if (candidate != null) {
            return candidate;
        }
        Class freshClass = resolveClass(indexB);
        classCache[indexB] = freshClass;
        return freshClass;
    }

    private static Class resolveClass(int index) {
        String className;
        try {
            switch (index) {
                case 0: {
                    char[] data = "".toCharArray();
                    data[15] ^= 0x1004;
                    className = StringCipher.decrypt(data, 11281 << 16 | 0x2070);
                    break;
                }
                case 1: {
                    char[] data = "".toCharArray();
                    data[19] ^= 0x1433;
                    className = StringCipher.decrypt(data, 16950 << 16 | 0x760c);
                    break;
                }
                case 2: {
                    char[] data = "".toCharArray();
                    data[11] ^= 0x2377;
                    className = StringCipher.decrypt(data, 7836 << 16 | 0x3fb4);
                    break;
                }
                case 3: {
                    char[] data = "".toCharArray();
                    data[15] ^= 0x11c;
                    className = StringCipher.decrypt(data, 6335 << 16 | 0x2dfe);
                    break;
                }
                case 4: {
                    char[] data = "".toCharArray();
                    data[10] ^= 0xe35;
                    className = StringCipher.decrypt(data, 23208 << 16 | 0x43e7);
                    break;
                }
                case 5: {
                    char[] data = "".toCharArray();
                    data[9] ^= 0x44ee;
                    className = StringCipher.decrypt(data, 224 << 16 | 0x2d27);
                    break;
                }
                case 6: {
                    char[] data = "".toCharArray();
                    data[6] ^= 0x3802;
                    className = StringCipher.decrypt(data, 18923 << 16 | 0x364d);
                    break;
                }
                case 7: {
                    char[] data = "".toCharArray();
                    data[15] ^= 0x3a80;
                    className = StringCipher.decrypt(data, 13902 << 16 | 0xe77);
                    break;
                }
                case 8: {
                    char[] data = "".toCharArray();
                    data[10] ^= 0x583a;
                    className = StringCipher.decrypt(data, 31440 << 16 | 0x42cb);
                    break;
                }
                case 9: {
                    char[] data = "".toCharArray();
                    data[32] ^= 0x3f41;
                    className = StringCipher.decrypt(data, 8638 << 16 | 0x388f);
                    break;
                }
                case 10: {
                    char[] data = "".toCharArray();
                    data[15] ^= 0xec1;
                    className = StringCipher.decrypt(data, 25149 << 16 | 0x3e1);
                    break;
                }
                case 11: {
                    char[] data = "".toCharArray();
                    data[9] ^= 0x6e86;
                    className = StringCipher.decrypt(data, 23090 << 16 | 0xe74);
                    break;
                }
                case 12: {
                    char[] data = "".toCharArray();
                    data[3] ^= 0x79e6;
                    className = StringCipher.decrypt(data, 3915 << 16 | 0x3404);
                    break;
                }
                case 13: {
                    char[] data = "".toCharArray();
                    data[26] ^= 0x78db;
                    className = StringCipher.decrypt(data, 20031 << 16 | 0x7861);
                    break;
                }
                case 14: {
                    char[] data = "".toCharArray();
                    data[12] ^= 0xf00;
                    className = StringCipher.decrypt(data, 28779 << 16 | 0x1eba);
                    break;
                }
                case 15: {
                    char[] data = "".toCharArray();
                    data[37] ^= 0x5cbb;
                    className = StringCipher.decrypt(data, 19311 << 16 | 0x49b9);
                    break;
                }
                case 16: {
                    char[] data = "".toCharArray();
                    data[28] ^= 0xa02;
                    className = StringCipher.decrypt(data, 16580 << 16 | 0x51a2);
                    break;
                }
                case 17: {
                    char[] data = "".toCharArray();
                    data[11] ^= 0x2a4b;
                    className = StringCipher.decrypt(data, 12443 << 16 | 0x7c59);
                    break;
                }
                case 18: {
                    char[] data = "".toCharArray();
                    data[13] ^= 0x6ecd;
                    className = StringCipher.decrypt(data, 30624 << 16 | 0x13c9);
                    break;
                }
                case 19: {
                    char[] data = "".toCharArray();
                    data[28] ^= 0x16e9;
                    className = StringCipher.decrypt(data, 1108 << 16 | 0x4e69);
                    break;
                }
                case 20: {
                    char[] data = "".toCharArray();
                    data[9] ^= 0x999;
                    className = StringCipher.decrypt(data, 29333 << 16 | 0x302c);
                    break;
                }
                case 21: {
                    char[] data = "".toCharArray();
                    data[4] ^= 0x7505;
                    className = StringCipher.decrypt(data, 1131 << 16 | 0x3f7d);
                    break;
                }
                case 22: {
                    char[] data = "".toCharArray();
                    data[38] ^= 0x749e;
                    className = StringCipher.decrypt(data, 19035 << 16 | 0x6761);
                    break;
                }
                case 23: {
                    char[] data = "".toCharArray();
                    data[27] ^= 0x418;
                    className = StringCipher.decrypt(data, 12764 << 16 | 0x20ae);
                    break;
                }
                case 24: {
                    char[] data = "".toCharArray();
                    data[7] ^= 0x3d0a;
                    className = StringCipher.decrypt(data, 9848 << 16 | 0x2b31);
                    break;
                }
                case 25: {
                    char[] data = "".toCharArray();
                    data[1] ^= 0x1e45;
                    className = StringCipher.decrypt(data, 27925 << 16 | 0xe98);
                    break;
                }
                case 26: {
                    char[] data = "".toCharArray();
                    data[25] ^= 0x4b08;
                    className = StringCipher.decrypt(data, 17087 << 16 | 0x286);
                    break;
                }
                case 27: {
                    char[] data = "".toCharArray();
                    data[34] ^= 0x1a27;
                    className = StringCipher.decrypt(data, 10420 << 16 | 0x11fc);
                    break;
                }
                case 28: {
                    char[] data = "".toCharArray();
                    data[7] ^= 0x5cce;
                    className = StringCipher.decrypt(data, 23678 << 16 | 0x6e3c);
                    break;
                }
                case 29: {
                    char[] data = "".toCharArray();
                    data[9] ^= 0x115b;
                    className = StringCipher.decrypt(data, 12351 << 16 | 0x11ea);
                    break;
                }
                case 30: {
                    char[] data = "".toCharArray();
                    data[5] ^= 0x53e7;
                    className = StringCipher.decrypt(data, 17864 << 16 | 0x531);
                    break;
                }
                case 31: {
                    char[] data = "".toCharArray();
                    data[0] ^= 0x21a2;
                    className = StringCipher.decrypt(data, 2375 << 16 | 0x44ab);
                    break;
                }
                case 32: {
                    char[] data = "".toCharArray();
                    data[6] ^= 0x44c0;
                    className = StringCipher.decrypt(data, 10671 << 16 | 0x27bc);
                    break;
                }
                case 33: {
                    char[] data = "".toCharArray();
                    data[2] ^= 0x7a36;
                    className = StringCipher.decrypt(data, 24488 << 16 | 0xad);
                    break;
                }
                case 34: {
                    char[] data = "".toCharArray();
                    data[28] ^= 0x1103;
                    className = StringCipher.decrypt(data, 30569 << 16 | 0x57d);
                    break;
                }
                case 35: {
                    char[] data = "".toCharArray();
                    data[31] ^= 0x2f38;
                    className = StringCipher.decrypt(data, 11275 << 16 | 0x6e7);
                    break;
                }
                case 36: {
                    char[] data = "".toCharArray();
                    data[3] ^= 0x11d9;
                    className = StringCipher.decrypt(data, 16097 << 16 | 0x4da8);
                    break;
                }
                case 37: {
                    char[] data = "".toCharArray();
                    data[8] ^= 0x3dbd;
                    className = StringCipher.decrypt(data, 18876 << 16 | 0x7e36);
                    break;
                }
                case 38: {
                    char[] data = "".toCharArray();
                    data[29] ^= 0x71bc;
                    className = StringCipher.decrypt(data, 25647 << 16 | 0xba6);
                    break;
                }
                case 39: {
                    char[] data = "".toCharArray();
                    data[26] ^= 0x2b21;
                    className = StringCipher.decrypt(data, 21474 << 16 | 0x5185);
                    break;
                }
                case 40: {
                    char[] data = "".toCharArray();
                    data[10] ^= 0x5458;
                    className = StringCipher.decrypt(data, 14088 << 16 | 0x1dc1);
                    break;
                }
                case 41: {
                    char[] data = "".toCharArray();
                    data[27] ^= 0x389a;
                    className = StringCipher.decrypt(data, 17785 << 16 | 0x2923);
                    break;
                }
                case 42: {
                    char[] data = "".toCharArray();
                    data[24] ^= 0xabe;
                    className = StringCipher.decrypt(data, 14486 << 16 | 0x24fa);
                    break;
                }
                case 43: {
                    char[] data = "".toCharArray();
                    data[21] ^= 0x1e88;
                    className = StringCipher.decrypt(data, 21027 << 16 | 0x5a29);
                    break;
                }
                case 44: {
                    char[] data = "".toCharArray();
                    data[16] ^= 0x3dab;
                    className = StringCipher.decrypt(data, 28696 << 16 | 0x521);
                    break;
                }
                case 45: {
                    char[] data = "".toCharArray();
                    data[25] ^= 0x1a06;
                    className = StringCipher.decrypt(data, 3497 << 16 | 0x3a02);
                    break;
                }
                default: {
                    throw new NoClassDefFoundError(Integer.toString(index));
                }
            }
            Class loaded = Class.forName(className);
            return loaded;
        } catch (Throwable fault) {
            throw rethrow(fault);
        }
    }

    static Method findMethod(int key) {
        // The decoded key holds the hash seed in the high 16 bits and the cache slot in the low 16 bits.
        int token = ((((key + 674955175) ^ seedA) - -28241044 ^ 0x1cc09b88) - seedB);
        int seed = token >>> 16;
        int slot = token & 0xFFFF;
        Method cached = (Method) methodCache[slot];
        if (cached != null) {
            return cached;
        }
        Class target = loadClass(slot, seed);
        Class original = target;
        int expectedHash = memberHashes[slot];
        while (target != null) {
            Class current = target;
            Method[] declaredMethods = current.isInterface() ? current.getMethods() : current.getDeclaredMethods();
            for (Method candidate : declaredMethods) {
                int calculated = '(' + 31 * (31 * seed + candidate.getName().hashCode());
                Class current2 = null;
                Class[] args = candidate.getParameterTypes();
                for (int i = 0; i < args.length; ++i) {
                    current2 = args[i];
                    if (i != 0) {
                        calculated = calculated * 31 + 44;
                    }
                    calculated = calculated * 31 + current2.getName().hashCode();
                }
                calculated = (calculated * 31) + 41;
                calculated = calculated * 31 + candidate.getReturnType().getName().hashCode();
                calculated = calculated * 31 + seed;
                if (expectedHash == calculated) {
                    candidate.setAccessible(true);
                    methodCache[slot] = candidate;
                    return candidate;
                }
            }
            target = current.getSuperclass();
        }
        target = original;
        while (target != null) {
            Class[] interfaces = target.getInterfaces();
            for (int iface = 0; iface < interfaces.length; ++iface) {
                Method[] candidates = interfaces[iface].getMethods();
                for (Method candidate : candidates) {
                    int calculated = '(' + 31 * (31 * seed + candidate.getName().hashCode());
                    Class current3 = null;
                    Class[] args = candidate.getParameterTypes();
                    for (int i = 0; i < args.length; ++i) {
                        current3 = args[i];
                        if (i != 0) {
                            calculated = calculated * 31 + 44;
                        }
                        calculated = calculated * 31 + current3.getName().hashCode();
                    }
                    calculated = (calculated * 31) + 41;
                    calculated = calculated * 31 + candidate.getReturnType().getName().hashCode();
                    calculated = calculated * 31 + seed;
                    if (expectedHash == calculated) {
                        candidate.setAccessible(true);
                        methodCache[slot] = candidate;
                        return candidate;
                    }
                }
            }
            target = target.getSuperclass();
        }
        return null;
    }

    static Object invokeStatic(int key, Object[] args) {
        try {
            Method target = findMethod(key);
            if (target == null) {
                throw new NoSuchMethodError(Integer.toString(key));
            }
            try {
                Object result = target.invoke(null, args);
                return result;
            } catch (InvocationTargetException wrapped) {
                throw wrapped.getTargetException();
            }
        } catch (Throwable fault) {
            throw rethrow(fault);
        }
    }

    static Object invokeVirtual(Object instance, int key, Object[] args) {
        try {
            Method target = findMethod(key);
            if (target == null) {
                throw new NoSuchMethodError(Integer.toString(key));
            }
            try {
                Object result = target.invoke(instance, args);
                return result;
            } catch (InvocationTargetException wrapped) {
                throw wrapped.getTargetException();
            }
        } catch (Throwable fault) {
            throw rethrow(fault);
        }
    }

    static Object newInstance(int key, Object[] args) {
        try {
            int token = ((((key + 674955175) ^ seedA) - -28241044 ^ 0x1cc09b88) - seedB);
            int seed = token >>> 16;
            int slot = token & 0xFFFF;
            Class target = loadClass(slot, seed);
            Constructor<?> function = (Constructor<?>) methodCache[slot];
            if (function == null) {
                int expectedHash = memberHashes[slot];
                for (Constructor<?> constructor : target.getDeclaredConstructors()) {
                    int calculated = seed * 31 + 40;
                    Class param = null;
                    Class[] params = constructor.getParameterTypes();
                    for (int i = 0; i < params.length; ++i) {
                        param = params[i];
                        if (i != 0) {
                            calculated = calculated * 31 + 44;
                        }
                        calculated = calculated * 31 + param.getName().hashCode();
                    }
                    calculated = 31 * (calculated * 31 + 41) + seed;
                    if (expectedHash != calculated) continue;
                    constructor.setAccessible(true);
                    methodCache[slot] = constructor;
                    function = constructor;
                    break;
                }
            }
            if (function == null) {
                throw new NoSuchMethodError(Integer.toString(slot));
            }
            try {
                Object instance = function.newInstance(args);
                return instance;
            } catch (InvocationTargetException wrapped) {
                throw wrapped.getTargetException();
            }
        } catch (Throwable fault) {
            throw rethrow(fault);
        }
    }

    private static Field findField(int key) throws Throwable {
        int token = ((((key + 674955175) ^ seedA) - -28241044 ^ 0x1cc09b88) - seedB);
        int seed = token >>> 16;
        int slot = token & 0xFFFF;
        Class target = loadClass(slot, seed);
        Class ref = target;
        Field fetched = (Field) methodCache[slot];
        if (fetched != null) {
            return fetched;
        }
        int expectedHash = memberHashes[slot];
        while (target != null) {
            Class current = target;
            for (Field field : current.getDeclaredFields()) {
                int calculated;
                calculated = seed * 31 + field.getName().hashCode();
                calculated = (calculated * 31) + 58;
                calculated = (calculated * 31) + field.getType().getName().hashCode();
                if (expectedHash != 31 * calculated + seed)
                    continue;
                field.setAccessible(true);
                if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())) {
                    // Drops the final flag so the field can be written.
                    Class holder = Field.class;
                    char[] data = "".toCharArray();
                    data[1] ^= 0x7176;
                    Field modifierProbe = holder.getDeclaredField(StringCipher.decrypt(data, 5066 << 16 | 0x7f2f));
                    modifierProbe.setAccessible(true);
                    modifierProbe.setInt(field, field.getModifiers() & ~16);
                }
                methodCache[slot] = field;
                return field;
            }
            target = current.getSuperclass();
        }
        target = ref;
        while (target != null) {
            Class[] interfaces = target.getInterfaces();
            for (int i = 0; i < interfaces.length; ++i) {
                for (Field f2 : interfaces[i].getFields()) {
                    int calculated;
                    calculated = seed * 31 + f2.getName().hashCode();
                    calculated = (calculated * 31) + 58;
                    calculated = (calculated * 31) + f2.getType().getName().hashCode();
                    if (expectedHash != 31 * calculated + seed)
                        continue;
                    f2.setAccessible(true);
                    if (Modifier.isStatic(f2.getModifiers()) && Modifier.isFinal(f2.getModifiers())) {
                        Class holder = Field.class;
                        char[] data = "".toCharArray();
                        data[0] ^= 0x6f30;
                        Field modifierProbe = holder.getDeclaredField(StringCipher.decrypt(data, 22923 << 16 | 0x7dc4));
                        modifierProbe.setAccessible(true);
                        modifierProbe.setInt(f2, f2.getModifiers() & ~16);
                    }
                    methodCache[slot] = f2;
                    return f2;
                }
            }
            target = target.getSuperclass();
        }
        return null;
    }

    static Object getFieldValue(Object instance, int key) {
        try {
            Field target = findField(key);
            if (target == null) {
                throw new NoSuchFieldError(Integer.toString(key));
            }
            Object o = target.get(instance);
            return o;
        } catch (Throwable fault) {
            throw rethrow(fault);
        }
    }

    static void setFieldValue(Object instance, int key, Object value) throws Throwable {
        Field target = findField(key);
        if (target == null) {
            throw new NoSuchFieldError(Integer.toString(key));
        }
        target.set(instance, value);
    }

    static Object getStaticFieldValue(int key) {
        return getFieldValue(null, key);
    }

    static void setStaticFieldValue(int key, Object value) {
        try {
            setFieldValue(null, key, value);
        } catch (Throwable fault) {
            throw rethrow(fault);
        }
    }

    // Throws any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
            throws T {
        throw (T) thrown;
    }
}
