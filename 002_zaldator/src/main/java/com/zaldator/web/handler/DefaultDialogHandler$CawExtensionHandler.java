package com.zaldator.web.handler;

import app.crypto.BoundedCache;

import java.math.BigInteger;

public class DefaultDialogHandler$CawExtensionHandler extends Thread {
   private static volatile Object[] cipherState;
   private final int stage;
   private final Object[] stageArgs;
   private static final BigInteger[] sharedValue = new BigInteger[1];
   private static volatile BoundedCache cache = new BoundedCache<>(96);

   DefaultDialogHandler$CawExtensionHandler(int stage, Object[] stageArgs) {
      this.stage = stage;
      this.stageArgs = stageArgs;
   }

   @Override
   public void run() {
      runStage(this.stage, this.stageArgs);
   }

   // Each stage fills a slot of the shared state array; some stages run on their own threads.
   private static final void runStage(int stage, Object o) {
      try {
         Object[] slots = (Object[])o;
         switch (stage) {
            case 0:
               slots[0] = new byte[256];
               slots[1] = new int[256];
               slots[2] = new int[256];
               slots[3] = new int[256];
               slots[4] = new int[256];
               break;
            case 1: {
               int[] powers = new int[256];
               int value = 1;
               for (int index = 0; index < 256; index++) {
                  powers[index] = value;
                  value ^= (value << 1) ^ (value >>> 7) * 283;
               }
               slots[8] = powers;
               runStage(2, slots);
               break;
            }
            case 2: {
               // Builds the S-box and the four rotated lookup tables.
               byte[] sbox = (byte[]) slots[0];
               sbox[0] = (byte) 99;
               int[] powers = (int[]) slots[8];
               for (int index = 0; index < 255; index++) {
                  int inv = powers[255 - index];
                  int pair = inv | inv << 8;
                  sbox[powers[index]] = (byte) ((pair ^ (pair >> 4) ^ (pair >> 5) ^ (pair >> 6) ^ (pair >> 7)) ^ 0x63);
               }
               int[] table0 = (int[]) slots[1];
               int[] table1 = (int[]) slots[2];
               int[] table2 = (int[]) slots[3];
               int[] table3 = (int[]) slots[4];
               for (int index = 0; index < 256; index++) {
                  int x = sbox[index] & 0xff;
                  int y = (x << 1) ^ (x >>> 7) * 283;
                  int w = ((x ^ y) << 24) ^ (x << 16) ^ (x << 8) ^ y;
                  table0[index] = w;
                  table1[index] = (w << 8) | (w >>> -8);
                  table2[index] = (w << 16) | (w >>> -16);
                  table3[index] = (w << 24) | (w >>> -24);
               }
               break;
            }
            case 3: {
               char[] chars = ""
                  .toCharArray();
               byte[] bytes = new byte[chars.length * 2];
               for (int j = 0; j < chars.length; j++) {
                  bytes[j * 2] = (byte) (chars[j] & 255);
                  bytes[j * 2 + 1] =
                     (byte) ((chars[j] & '\uff00') >> 8);
               }

               char[] chars2 = ""
                  .toCharArray();
               byte[] bytes2 = new byte[chars2.length * 2];
               for (int j = 0; j < chars2.length; j++) {
                  bytes2[j * 2] = (byte) (chars2[j] & 255);
                  bytes2[j * 2 + 1] =
                     (byte) ((chars2[j] & '\uff00') >> 8);
               }

               byte[] bs2 = new byte[16];

               try {
                  bs2[0] = bytes[bytes2[173] & 255];
                  bs2[1] = bytes[bytes2[129] & 255];
                  bs2[2] = bytes[bytes2[222] & 255];
                  bs2[3] = bytes[bytes2[17] & 255];
                  bs2[4] = bytes[bytes2[209] & 255];
                  bs2[5] = bytes[bytes2[213] & 255];
                  bs2[6] = bytes[bytes2[206] & 255];
                  bs2[7] = bytes[bytes2[105] & 255];
               } catch (Exception e) {
               } finally {
                  bs2[8] = bytes[bytes2[51] & 255];
                  bs2[9] = bytes[bytes2[63] & 255];
                  bs2[10] = bytes[bytes2[157] & 255];
                  bs2[11] = bytes[bytes2[38] & 255];
                  bs2[12] = bytes[bytes2[154] & 255];
                  bs2[13] = bytes[bytes2[177] & 255];
                  bs2[14] = bytes[bytes2[117] & 255];
                  bs2[15] = bytes[bytes2[29] & 255];
               }

               slots[8] = bs2;
               runStage(5, slots);
               break;
            }
            case 4: {
               int[] key = new int[]{-1101993224, -854194530, -1728083102, 703242123};
               long flag = (Long.MAX_VALUE - System.currentTimeMillis()) >> 63 & 1L;
               key[2] ^= (int)flag;
               slots[6] = key;
               break;
            }
            case 5: {
               byte[] bytes = (byte[])slots[8];
               int[] expanded = new int[(4 + 6 + 1) * 4];
               int keyWords = 0;
               int i = 0;

               try {
                  while (i < 16) {
                     expanded[keyWords >> 2 << 2 | keyWords & 3] = 0
                        | (bytes[i] & 255)
                        | (bytes[i + 1] & 255) << 8
                        | (bytes[i + 2] & 255) << 16
                        | bytes[i + 3] << 24;
                     i += 4;
                     keyWords++;
                  }
               } catch (Exception e) {
               }

               slots[5] = expanded;
               runStage(6, slots);
               break;
            }
            case 6: {
               // Expands the key words into the round key schedule.
               int[] rcon = new int[30];
               int value = 1;
               for (int index = 0; index < 30; index++) {
                  rcon[index] = value;
                  value = (value << 1) ^ (value >>> 7) * 283;
               }

               int[] expanded = (int[]) slots[5];
               byte[] sbox = (byte[]) slots[0];
               int limit = 44;
               for (int index = 4; index < limit; index++) {
                  int temp = expanded[((index - 1) >> 2 << 2) | ((index - 1) & 3)];
                  if (index % 4 == 0) {
                     temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[index / 4 - 1];
                  }
                  expanded[(index >> 2 << 2) | (index & 3)] = expanded[((index - 4) >> 2 << 2) | ((index - 4) & 3)] ^ temp;
               }
               break;
            }
            case 7: {
               // Consumes the values published by stage 8.
               BigInteger[] sharedValue = DefaultDialogHandler$CawExtensionHandler.sharedValue;
               BigInteger exponent = new BigInteger("", 16);
               BigInteger modulus = new BigInteger("", 36);
               BigInteger key = new BigInteger("", 36);
               BigInteger mask = new BigInteger("", 36);
               BigInteger result = new BigInteger("", 36);

               for (int i = 0; i < 4; i++) {
                  for (int state = 0; state < 8; state++) {
                     result = key.add(result);
                     result = result.xor(mask);
                     result = result.modPow(exponent, modulus);
                  }

                  synchronized (sharedValue) {
                     while (sharedValue[0] == null) {
                        sharedValue.wait(5000L);
                     }

                     key = key.xor(sharedValue[0]);
                     sharedValue[0] = null;
                  }
               }

               ((int[])slots[6])[0] ^= result.intValue();
               break;
            }
            case 8: {
               // Publishes each intermediate value for stage 7.
               BigInteger[] sharedValue = DefaultDialogHandler$CawExtensionHandler.sharedValue;
               BigInteger exponent = new BigInteger("", 16);
               BigInteger modulus = new BigInteger("", 36);
               BigInteger key = new BigInteger("", 36);
               BigInteger mask = new BigInteger("", 36);
               BigInteger result = new BigInteger("", 36);

               for (int i = 0; i < 4; i++) {
                  for (int state = 0; state < 8; state++) {
                     result = key.add(result);
                     result = result.xor(mask);
                     result = result.modPow(exponent, modulus);
                  }

                  while (true) {
                     Thread.yield();
                     synchronized (sharedValue) {
                        if (sharedValue[0] == null) {
                           sharedValue[0] = result;
                           sharedValue.notifyAll();
                           break;
                        }

                        sharedValue.notifyAll();
                     }
                  }
               }

               ((int[])slots[6])[1] ^= result.intValue();
               break;
            }
            default:
               break;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static final int rotateRight(int value, int distance) {
      int unused = 0;
      int valueCopy = value;
      int distanceCopy = distance;
      int highBits = distanceCopy + valueCopy >> 24;
      int result = distanceCopy;
      if (unused == 0) {
         int step = 3;
         result = value >>> distance | value << -distance;
      } else {
         Object placeholder = null;
         int counter = 0;
         if (counter == 0) {
            counter++;
            result = valueCopy + highBits;
         } else {
            Object otherPlaceholder = null;
         }
      }

      return result;
   }

   private static final int subWord(byte[] bytes, int word) {
      int unused = 0;
      int state = bytes[10] << 16;
      int phase = 0;
      Throwable failure = null;

      while (true) {
         if (phase != 0) {
            Throwable previousFailure = failure;
            int attempt = 0;
            Throwable retryFailure = null;

            while (attempt == 0) {
               try {
                  attempt = 2;
                  return bytes[word & 127] >> 8;
               } catch (Throwable e) {
                  retryFailure = e;
               }
            }

            Throwable lastFailure = retryFailure;
            return state;
         }

         try {
            phase = 3;
            state = 0
               | (bytes[word & 255] & 255)
               | (bytes[word >> 8 & 255] & 255) << 8
               | (bytes[word >> 16 & 255] & 255) << 16
               | bytes[word >> 24 & 255] << 24;
            return state;
         } catch (Throwable e) {
            failure = e;
         }
      }
   }

    private static final void initCipherState() throws InterruptedException {
        Object[] slots = new Object[9];
        runStage(0, slots);
        locateCaller(slots);

        DefaultDialogHandler$CawExtensionHandler handler = new DefaultDialogHandler$CawExtensionHandler(1, slots);
        handler.start();
        handler.join();

        DefaultDialogHandler$CawExtensionHandler handler1 = new DefaultDialogHandler$CawExtensionHandler(3, slots);
        handler1.start();

        DefaultDialogHandler$CawExtensionHandler handler2 = new DefaultDialogHandler$CawExtensionHandler(4, slots);
        handler2.start();

        handler1.join();
        handler2.join();

        DefaultDialogHandler$CawExtensionHandler handler3 = new DefaultDialogHandler$CawExtensionHandler(7, slots);
        DefaultDialogHandler$CawExtensionHandler handler4 = new DefaultDialogHandler$CawExtensionHandler(8, slots);

        handler3.start();
        handler4.start();

        handler3.join();
        handler4.join();

        cipherState = slots;
    }

    // Stores in slot 7 the stack depth of the frame whose class and method name hash to the marker value.
    private static final void locateCaller(Object[] slots) {
        int unused = 0;
        int phase = 0;
        Exception failure = null;

        while (true) {
            if (phase != 0) {
                Exception lastFailure = failure;
                slots[7] = 3;
                return;
            }

            try {
                phase = 2;
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                int length = stackTrace.length;

                for (int i = 1; i < length; i++) {
                    StringBuilder sb = new StringBuilder();
                    int inner = 0;
                    Exception innerEx = null;

                    while (true) {
                        if (inner != 0) {
                            slots[7] = 4;
                            break;
                        }
                        try {
                            inner = 2;
                            sb.append(stackTrace[i].getClassName()).append(stackTrace[i].getMethodName());
                            break;
                        } catch (Exception e) {
                            innerEx = e;
                        }
                    }

                    int sum = sb.toString().hashCode();
                    if (sum == 580546349) {
                        slots[7] = i;
                        return;
                    }
                }

                return;
            } catch (Exception e) {
                failure = e;
            }
        }
    }


    static final String decodeString(Object input, int keyTweak) throws InterruptedException {
        BoundedCache cache = DefaultDialogHandler$CawExtensionHandler.cache;
        String key = new String((char[])input);
        if (cache.get(key) != null) {
            return (String)DefaultDialogHandler$CawExtensionHandler.cache.get(key);
        } else {
            int tweak = keyTweak;
            int unused2 = 0;
            int unused3 = 0;
            if (cipherState == null) {
                initCipherState();
            }

            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            int hash = (
               stackTrace[(Integer)cipherState[7]].getClassName()
               + stackTrace[(Integer)cipherState[7]].getMethodName()
            ).hashCode();

            int[] internalKeyWords = (int[])cipherState[6];
            int w0 = hash ^ internalKeyWords[0];
            int w1 = hash ^ internalKeyWords[1];
            int w2 = hash ^ internalKeyWords[2] ^ tweak;
            int w3 = hash ^ internalKeyWords[3];

            int[] roundKeys = (int[])cipherState[5];
            int[] table0 = (int[])cipherState[1];
            int[] table1 = (int[])cipherState[2];
            int[] table2 = (int[])cipherState[3];
            int[] table3 = (int[])cipherState[4];
            byte[] sbox = (byte[])cipherState[0];

            char[] chars = (char[])input;
            int attempt = 0;
            Exception failure = null;

            while (true) {
                if (attempt != 0) {
                    Exception lastFailure = failure;
                    break;
                }

                try {
                    attempt++;
                    int length = chars.length;

                    for (int i = 0; i < length; i++) {
                        // Every 8 chars, encrypt the counter block to get the next 128 bits of key stream.
                        if (i % 8 == 0) {
                            int zero0 = 0;
                            int zero1 = 0;
                            int zero2 = 0;
                            int zero3 = 0;

                            int s0 = w0 ^ roundKeys[0];
                            int s1 = w1 ^ roundKeys[1];
                            int s2 = w2 ^ roundKeys[2];
                            int s3 = w3 ^ roundKeys[3];

                            int round;
                            int nextRound;
                            for (round = 4; round < 36; round = nextRound + 4) {
                                int t0 = (
                                    table0[s0 & 255]
                                        ^ table1[s1 >> 8 & 255]
                                        ^ table2[s2 >> 16 & 255]
                                        ^ table3[s3 >>> 24]
                                        ^ roundKeys[round]
                                );
                                int t1 = (
                                    table0[s1 & 255]
                                        ^ table1[s2 >> 8 & 255]
                                        ^ table2[s3 >> 16 & 255]
                                        ^ table3[s0 >>> 24]
                                        ^ roundKeys[round + 1]
                                );
                                int t2 = (
                                    table0[s2 & 255]
                                        ^ table1[s3 >> 8 & 255]
                                        ^ table2[s0 >> 16 & 255]
                                        ^ table3[s1 >>> 24]
                                        ^ roundKeys[round + 2]
                                );
                                int t3 = (
                                    table0[s3 & 255]
                                        ^ table1[s0 >> 8 & 255]
                                        ^ table2[s1 >> 16 & 255]
                                        ^ table3[s2 >>> 24]
                                        ^ roundKeys[round + 3]
                                );

                                nextRound = round + 4;
                                s0 = (
                                    table0[t0 & 255]
                                        ^ table1[t1 >> 8 & 255]
                                        ^ table2[t2 >> 16 & 255]
                                        ^ table3[t3 >>> 24]
                                        ^ roundKeys[nextRound]
                                );
                                s1 = (
                                    table0[t1 & 255]
                                        ^ table1[t2 >> 8 & 255]
                                        ^ table2[t3 >> 16 & 255]
                                        ^ table3[t0 >>> 24]
                                        ^ roundKeys[nextRound + 1]
                                );
                                s2 = (
                                    table0[t2 & 255]
                                        ^ table1[t3 >> 8 & 255]
                                        ^ table2[t0 >> 16 & 255]
                                        ^ table3[t1 >>> 24]
                                        ^ roundKeys[nextRound + 2]
                                );
                                s3 = (
                                    table0[t3 & 255]
                                        ^ table1[t0 >> 8 & 255]
                                        ^ table2[t1 >> 16 & 255]
                                        ^ table3[t2 >>> 24]
                                        ^ roundKeys[nextRound + 3]
                                );
                            }

                            int t0 = (
                                table0[s0 & 255]
                                    ^ table1[s1 >> 8 & 255]
                                    ^ table2[s2 >> 16 & 255]
                                    ^ table3[s3 >>> 24]
                                    ^ roundKeys[round]
                            );
                            int t1 = (
                                table0[s1 & 255]
                                    ^ table1[s2 >> 8 & 255]
                                    ^ table2[s3 >> 16 & 255]
                                    ^ table3[s0 >>> 24]
                                    ^ roundKeys[round + 1]
                            );
                            int t2 = (
                                table0[s2 & 255]
                                    ^ table1[s3 >> 8 & 255]
                                    ^ table2[s0 >> 16 & 255]
                                    ^ table3[s1 >>> 24]
                                    ^ roundKeys[round + 2]
                            );
                            int t3 = (
                                table0[s3 & 255]
                                    ^ table1[s0 >> 8 & 255]
                                    ^ table2[s1 >> 16 & 255]
                                    ^ table3[s2 >>> 24]
                                    ^ roundKeys[round + 3]
                            );

                            int roundKey = round + 4;
                            w0 = (
                                sbox[t0 & 255] & 255
                                    ^ (sbox[t1 >> 8 & 255] & 255) << 8
                                    ^ (sbox[t2 >> 16 & 255] & 255) << 16
                                    ^ sbox[t3 >>> 24] << 24
                                    ^ roundKeys[roundKey + 0]
                            );
                            w1 = (
                                sbox[t1 & 255] & 255
                                    ^ (sbox[t2 >> 8 & 255] & 255) << 8
                                    ^ (sbox[t3 >> 16 & 255] & 255) << 16
                                    ^ sbox[t0 >>> 24] << 24
                                    ^ roundKeys[roundKey + 1]
                            );
                            w2 = (
                                sbox[t2 & 255] & 255
                                    ^ (sbox[t3 >> 8 & 255] & 255) << 8
                                    ^ (sbox[t0 >> 16 & 255] & 255) << 16
                                    ^ sbox[t1 >>> 24] << 24
                                    ^ roundKeys[roundKey + 2]
                            );
                            w3 = sbox[t3 & 255] & 255
                                ^ (sbox[t0 >> 8 & 255] & 255) << 8
                                ^ (sbox[t1 >> 16 & 255] & 255) << 16
                                ^ sbox[t2 >>> 24] << 24
                                ^ roundKeys[roundKey + 3];
                        }

                        int done = 0;
                        Exception charFailure = null;

                        while (true) {
                            if (done == 0) {
                                try {
                                    done = 1;
                                    switch (i % 8) {
                                        case 0:
                                            chars[i] = (char)(chars[i] ^ w0 >> 16);
                                            break;
                                        case 1:
                                            chars[i] = (char)(chars[i] ^ w0);
                                            break;
                                        case 2:
                                            chars[i] = (char)(chars[i] ^ w1 >> 16);
                                            break;
                                        case 3:
                                            chars[i] = (char)(chars[i] ^ w1);
                                            break;
                                        case 4:
                                            chars[i] = (char)(chars[i] ^ w2 >> 16);
                                            break;
                                        case 5:
                                            chars[i] = (char)(chars[i] ^ w2);
                                            break;
                                        case 6:
                                            chars[i] = (char)(chars[i] ^ w3 >> 16);
                                            break;
                                        case 7:
                                            chars[i] = (char)(chars[i] ^ w3);
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    charFailure = e;
                                    continue;
                                }
                            } else {
                                Exception ignored = charFailure;
                            }

                            break;
                        }
                    }
                } catch (Exception e) {
                    failure = e;
                    continue;
                }

                break;
            }

            String decoded = new String(chars);
            DefaultDialogHandler$CawExtensionHandler.cache.put(key, decoded);
            return decoded;
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
