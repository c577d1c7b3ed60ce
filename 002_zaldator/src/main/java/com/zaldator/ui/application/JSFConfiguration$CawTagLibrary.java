package com.zaldator.ui.application;

import app.crypto.BoundedCache;

import java.math.BigInteger;

public class JSFConfiguration$CawTagLibrary extends Thread{
	private final int step;
 	private final Object[] state;
 	private static volatile Object[] tables;
 	private static final BigInteger[] sharedValues = new BigInteger[1];
 	private static volatile BoundedCache cache = new BoundedCache<>(96);
 	JSFConfiguration$CawTagLibrary(int i, Object[] state){
 		this.step = i;
 		this.state = state;
 	}

 	@Override
 	public void run(){
 		runStep(step, state);
 	}

 	private static final void runStep(int i, Object obj)
 	{
 		try{
 		Object[] var = (Object[]) obj;
 		switch(i){
 			case 0:
 				var[0] = new byte[256];
 				var[1] = new int[256];
 				var[2] = new int[256];
 				var[3] = new int[256];
 				var[4] = new int[256];
 				break;
 			case 1:
 				int[] ipow = new int[256];
 				int x = 1;
 				int c = 0;
 				while(c < 256){
 					ipow[c] = x;
 					int xshift = x << 1;
 					x ^= xshift ^ (283 * (x >>> 7));
 					c++;
 				}
 				var[8] = ipow;
 				//step 2
 				runStep(2, var);
 				break;
 			case 2:
 				int w;
 				byte[] Sbox = (byte[])var[0];
 				Sbox[0] = (byte)(0x63);

				int[] ipowtr = (int[])var[8];
		        for(int k=0; k<255; ++k) {
		            int ip = ipowtr[255-k];
		            int ips = ip | (ip << 8);

		            int xformed = ips        ^
		                          (ips >> 4) ^
		                          (ips >> 5) ^
		                          (ips >> 6) ^
		                          (ips >> 7);
		            xformed ^= 0x63;

		            Sbox[ ipowtr[k] ] = (byte)xformed;
		        }

		        int[] Te0 = (int[]) var[1];
		        int[] Te1 = (int[]) var[2];
		        int[] Te2 = (int[]) var[3];
		        int[] Te3 = (int[]) var[4];

		        for(int k=0; k<256; ++k) {
		            int s0 = Sbox[k] & 0xFF;
		            int s0s = s0 << 1;
		            s0s ^= (283 * (s0 >>> 7));
		            int s1 = s0 ^ s0s;
		            w = (s1 << 24) ^ (s0 << 16) ^ (s0 << 8) ^ s0s;

		            Te0[k] = w;
		            Te1[k] = (w << 8) | (w >>> 24);
		            Te2[k] = (w << 16) | (w >>> 16);
		            Te3[k] = (w << 24) | (w >>> 8);
		        }
				break;

 			case 3:
 				char[] chars = "".toCharArray();
 				byte[] bytes = new byte[chars.length * 2];
		        for (int i1 = 0; i1 < chars.length; i1++)
		        {
		            int index = i1 * 2;
		            bytes[index] = (byte) (chars[i1] & 0xff);
		            bytes[index + 1] = (byte) ((chars[i1] & 0xff00) >> 8);
		        }
		        char[] chars1 = "".toCharArray();
		        byte[] bytes1 = new byte[chars1.length * 2];
		        for (int i1 = 0; i1 < chars1.length; i1++)
		        {
		            int index = i1 * 2;
		            bytes1[index] = (byte) (chars1[i1] & 0xff);
		            bytes1[index + 1] = (byte) ((chars1[i1] & 0xff00) >> 8);
		        }
		        byte[] result = new byte[16];
		        try{

		        	result[0] = bytes[bytes1[0x9e] & 0xff];
		        	result[1] = bytes[bytes1[0xc3] & 0xff];
		        	result[2] = bytes[bytes1[0xa6] & 0xff];
		        	result[3] = bytes[bytes1[0xbd] & 0xff];
		        	result[4] = bytes[bytes1[0xee] & 0xff];
		        	result[5] = bytes[bytes1[0x5d] & 0xff];
		        	result[6] = bytes[bytes1[0xe7] & 0xff];
		        	result[7] = bytes[bytes1[0x80] & 0xff];
	       		}
	       		catch(Exception e){

	       		}
	       		finally{
	       			result[8] = bytes[bytes1[0x26]& 0xff];
		        	result[9] = bytes[bytes1[0x91]& 0xff];
		        	result[10] = bytes[bytes1[0xb8]& 0xff];
		        	result[11] = bytes[bytes1[0x16]& 0xff];
		        	result[12] = bytes[bytes1[0x11]& 0xff];
		        	result[13] = bytes[bytes1[0x6c]& 0xff];
		        	result[14] = bytes[bytes1[0x1d]& 0xff];
		        	result[15] = bytes[bytes1[0xf2]& 0xff];
	       		}

	       		var[8] = result;

		        //step 5
		        runStep(5, var);

 				break;

 			case 4: // fills var[6].
				int[] K = new int[4];
				K[0] = -766903353;
				K[1] = 596485129;
				K[2] = 120673572;
				K[3] = -483718587;
				long t = 0x7FFFFFFFFFFFFFFFL - System.currentTimeMillis();
        		long shifted = t >> 63;
        		K[2] = K[2] ^ (int) (shifted & 1);

        		var[6] = K;
				break;
			case 5:
				//using var[8]
				int i2 = 0;
			    int kOff = 0;
			    int vOff = 0;
			    byte[] v = (byte[])var[8];
			    
			    int[] w2 = new int[(4 + 6 + 1) * 4]; // destination for key expansion.

			    try{
				    while(i2 < 16) // using precomputed result
				    {
				    	w2[(vOff >> 2) * 4 + vOff & 3] = (v[kOff++] & 0xff)
			                 | (v[kOff++] & 0xff) << 8
			                 | (v[kOff++] & 0xff) << 16
			                 | v[kOff++] << 24;
			            vOff++;
			            i2 = i2+4;
				    }
				}
				catch(Exception e){

				}
				var[5] = w2;

				// step 6
				runStep(6, var);

				break;
			case 6: // uses var[0] and var[5]

				int i1 = 4;
	            int temp;

	            int[] ir = new int[30];

			    int yi  = 1;
			    int ci  = 0;
			    while(ci < 30) {
			        ir[ci] = yi;
			 
			        int yis    = yi << 1;
			        yi         = yis ^ (283 * (yi >>> 7));
			 
			        ci++;
			    }

		        int KC = 4;
		        int[] w3 = (int[]) var[5];
		        byte[] sbox1 = (byte[]) var[0];

		        while(i1 < (KC+6+1)*4)
		        {
		        	temp = w3[((i1-1) >> 2) * 4 + ((i1-1) & 3)];
		        	if(i1 % KC == 0)
		            {
	                	temp = packWord(sbox1, rotateRight(temp, 8)) ^ ir[i1 / KC - 1];
		            }
        	
		            w3[ (i1>>2) * 4 + (i1&3) ]
		                = w3[ ((i1-KC)>>2) * 4 + ((i1-KC)&3) ] ^ temp;
		            i1++;
		        }

			    break;
			case 7:
				BigInteger[] value = sharedValues;
				BigInteger a = new BigInteger("",16);
				BigInteger one = new BigInteger("",36);
				BigInteger two = new BigInteger("",36);
				BigInteger three = new BigInteger("",36);
				BigInteger four = new BigInteger("",36);
				for(int k = 0; k < 4; ++k){
					for(int i3 = 0; i3 < 8; ++i3){
						four = four.add(two).xor(three).modPow(a,one);
					}
					synchronized(value){
						while(value[0] == null){
							value.wait(5000L);
						}
						two = two.xor(value[0]);
						value[0] = null;
					}
				}
				int[] kt = (int[])var[6];
				kt[0] = kt[0] ^ four.intValue();
				break;
			case 8:
				BigInteger[] value1 = sharedValues;
				BigInteger a1 = new BigInteger("",16);
				BigInteger one1 = new BigInteger("",36);
				BigInteger two1 = new BigInteger("",36);
				BigInteger three1 = new BigInteger("",36);
				BigInteger four1 = new BigInteger("",36);
				for(int k = 0; k < 4; ++k){
					for(int i3 = 0; i3 < 8; ++i3){
						four1 = four1.add(two1).xor(three1).modPow(a1,one1);
					}
					while(true){
						Thread.yield();
						synchronized(value1){
							if(value1[0] != null){
								value1.notifyAll();
								continue;
							}else{
								value1[0] = four1;
								value1.notifyAll();
								break;
							}
						}
					}	
				}
				int[] y = (int[])var[6];
				y[1] = y[1] ^ four1.intValue();
				break;
			default:
 		}
 		}
 		catch(Throwable e){
 			throw rethrow(e);
 		}
 	}

 	private static final int rotateRight(int var, int i3)
 	{
 		return (var >>> i3) | (var << -i3);
 	}

 	private static final int packWord(byte[] sboxtest,int word)
 	{
		int result = sboxtest[10] << 16;
		try{
			result = (sboxtest[word & 0xff] & 0xff)
					| ((sboxtest[word >> 8 & 0xff] & 0xff) << 8)
					| ((sboxtest[word >> 16 & 0xff] & 0xff) << 16)
					| sboxtest[word >> 24 & 0xff] << 24;
		}
		catch (Throwable e)
		{
			try{
				result = sboxtest[10] << 16;
				result = sboxtest[word & 0x7f] >> 8;
			}
			catch(Throwable f){

			}
		}
		return result;
	}

	private static final void initTables(){
		try{
		Object[] var = new Object[9];
		runStep(0, var);

		// find the stack frame whose class and method name match a fixed hash
		locateCallerFrame(var);

		//trigger step 1
		JSFConfiguration$CawTagLibrary thread = new JSFConfiguration$CawTagLibrary(1, var); // create a new thread.
		thread.start();
		thread.join();

		// Step 3 (uses step 1 results)
		thread = new JSFConfiguration$CawTagLibrary(3, var);
		thread.start();

		// Step 4
		JSFConfiguration$CawTagLibrary thread1 = new JSFConfiguration$CawTagLibrary(4, var);
		thread1.start();

		thread.join();
		thread1.join();

		// Steps 7 and 8
		thread = new JSFConfiguration$CawTagLibrary(7, var);
		thread1 = new JSFConfiguration$CawTagLibrary(8, var);
		thread.start();
		thread1.start();
		thread.join();
		thread1.join();

		tables = var;
		}
		catch(Throwable e){
			throw rethrow(e);
		}
	}

	private static final void locateCallerFrame(Object[] var){
		try{
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            int destHash = 753492381; // hash of the expected frame's class and method name
            for(int i1 = 1, len = stackTraceElements.length; i1 < len; i1++)
            {
                StringBuilder fullName = new StringBuilder();
                try{
                	fullName = fullName.append(stackTraceElements[i1].getClassName())
	                        .append(stackTraceElements[i1].getMethodName());
                }
                catch(Exception e){
                	var[7] = 4;
                }
                finally{
                	if(destHash == fullName.toString().hashCode())
                    {
                        var[7] = i1;
                        return;
                    }
                }
            }
		}
		catch(Exception e){
			var[7] = 3;
		}
	}

	/**
	 * The name under which ReflectionHelper reads its hidden strings. Their text is not in the
	 * source, so no key is known: it fails the way an unknown member id fails in ReflectionHelper.
	 */
	static final String decodeString(Object obj, int i){
		throw new NoSuchFieldError(Integer.toString(i));
	}

	static final String decryptText(Object obj, int i){
		String key = new String((char[]) obj);
		if(cache.get(key) != null){
			return (String)cache.get(key); // no need to continue.
		}

		int ref = i;

		if(tables == null){
			initTables();
		}

		// resolve class name and method name
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		String fullName = stackTraceElements[(int)tables[7]].getClassName() 
			    + stackTraceElements[(int)tables[7]].getMethodName(); 
		int x = fullName.hashCode();

		//setup key
		int[] K = (int[])tables[6];

		int k0 = x ^ K[0];
	    int k1 = x ^ K[1];
	    int k2 = x ^ K[2];
	    k2 = k2 ^ ref;
	    int k3 = x ^ K[3];

	    int[] w = (int[])tables[5];

	    int[] Te0 = (int[])tables[1];
	    int[] Te1 = (int[])tables[2];
	    int[] Te2 = (int[])tables[3];
	    int[] Te3 = (int[])tables[4];

	    char[] longArray = (char[]) obj;
	    byte[] s = (byte[])tables[0];
	    try{
		    for(int c = 0, longLen = longArray.length; c < longLen; c++){
			    if(c % 8 == 0){// new block
					int t0 = k0 ^ w[0];
					int t1 = k1 ^ w[1];
				    int t2 = k2 ^ w[2];
				    int t3 = k3 ^ w[3];

				    int r = 4;
				    while (r < 36)
				    {
				        int u0 = Te0[t0 & 0xff]
				        	^ Te1[(t1 >> 8) & 0xff]
				            ^ Te2[(t2 >> 16) & 0xff]
				            ^ Te3[t3 >>> 24]
				            ^ w[r];
				        int u1 = Te0[t1 & 0xff]
				            ^ Te1[(t2 >> 8) & 0xff]
				            ^ Te2[(t3 >> 16) & 0xff]
				            ^ Te3[t0 >>> 24]
				            ^ w[r + 1];
				        int u2 = Te0[t2 & 0xff]
				            ^ Te1[(t3 >> 8) & 0xff]
				            ^ Te2[(t0 >> 16) & 0xff]
				            ^ Te3[t1 >>> 24]
				            ^ w[r + 2];
				        int u3 = Te0[t3 & 0xff]
				            ^ Te1[(t0 >> 8) & 0xff]
				            ^ Te2[(t1 >> 16) & 0xff]
				            ^ Te3[t2 >>> 24]
				            ^ w[r + 3];
				        r += 4;
				        t0 = Te0[u0 & 0xff]
				            ^ Te1[(u1 >> 8) & 0xff]
				            ^ Te2[(u2 >> 16) & 0xff]
				            ^ Te3[u3 >>> 24]
				            ^ w[r];
				        t1 = Te0[u1 & 0xff]
				            ^ Te1[(u2 >> 8) & 0xff]
				            ^ Te2[(u3 >> 16) & 0xff]
				            ^ Te3[u0 >>> 24]
				            ^ w[r + 1];
				        t2 = Te0[u2 & 0xff]
				            ^ Te1[(u3 >> 8) & 0xff]
				            ^ Te2[(u0 >> 16) & 0xff]
				            ^ Te3[u1 >>> 24]
				            ^ w[r + 2];
				        t3 = Te0[u3 & 0xff]
				            ^ Te1[(u0 >> 8) & 0xff]
				            ^ Te2[(u1 >> 16) & 0xff]
				            ^ Te3[u2 >>> 24]
				            ^ w[r + 3];
				        r += 4;
				    }
				    int u0 = Te0[t0 & 0xff]
				    	^ Te1[(t1 >> 8) & 0xff]
				        ^ Te2[(t2 >> 16) & 0xff]
				        ^ Te3[t3 >>> 24]
				        ^ w[r];
				    int u1 = Te0[t1 & 0xff]
				        ^ Te1[(t2 >> 8) & 0xff]
				        ^ Te2[(t3 >> 16) & 0xff]
				        ^ Te3[t0 >>> 24]
				        ^ w[r + 1];
				    int u2 = Te0[t2 & 0xff]
				        ^ Te1[(t3 >> 8) & 0xff]
				        ^ Te2[(t0 >> 16) & 0xff]
				        ^ Te3[t1 >>> 24]
				        ^ w[r + 2];
				    int u3 = Te0[t3 & 0xff]
				        ^ Te1[(t0 >> 8) & 0xff]
				        ^ Te2[(t1 >> 16) & 0xff]
				        ^ Te3[t2 >>> 24]
				        ^ w[r + 3];
				    r += 4;

			    	k0 = (s[u0 & 0xff] & 0xff)
			    	| (s[(u1 >> 8) & 0xff] & 0xff) << 8
				    | (s[(u2 >> 16) & 0xff] & 0xff) << 16
				    | s[u3 >>> 24] << 24;
				    k0 ^= w[r];

				    k1 = (s[u1 & 0xff] & 0xff)
				    | (s[(u2 >> 8) & 0xff] & 0xff) << 8
				    | (s[(u3 >> 16) & 0xff] & 0xff) << 16
				    | s[u0 >>> 24] << 24;
				    k1 ^= w[r + 1];

				    k2 = (s[u2 & 0xff] & 0xff)
				    | (s[(u3 >> 8) & 0xff] & 0xff) << 8
				    | (s[(u0 >> 16) & 0xff] & 0xff) << 16
				    | s[u1 >>> 24] << 24;
				    k2 ^= w[r + 2];

				    k3 = (s[u3 & 0xff] & 0xff)
				    | (s[(u0 >> 8) & 0xff] & 0xff) << 8
				    | (s[(u1 >> 16) & 0xff] & 0xff) << 16
				    | s[u2 >>> 24] << 24;
				    k3 ^= w[r + 3];
			    }
		    	try{
			    	switch (c % 8)
	                {
	                    case 0:
	                        longArray[c] = (char)(longArray[c] ^ (int)(k0 >> 16));
	                        break;
	                    case 1:
	                        longArray[c] = (char)(longArray[c] ^ (int)k0);
	                        break;
	                    case 2:
	                        longArray[c] = (char)(longArray[c] ^ (int)(k1 >> 16));
	                        break;
	                    case 3:
	                        longArray[c] = (char)(longArray[c] ^ (int)k1);
	                        break;
	                    case 4:
	                        longArray[c] = (char)(longArray[c] ^ (int)(k2 >> 16));
	                        break;
	                    case 5:
	                        longArray[c] = (char)(longArray[c] ^ (int)k2);
	                        break;
	                    case 6:
	                        longArray[c] = (char)(longArray[c] ^ (int)(k3 >> 16));
	                        break;
	                    case 7:
	                        longArray[c] = (char)(longArray[c] ^ (int)k3);
	                        break;
	                }
		    	}
		    	catch(Exception e){

		    	}
		    }

	    }
	    catch(Exception e){

	    }

	    String endString = new String(longArray);
	    cache.put(key, endString); // put result into cache, so we don't have to decrypt again next time.

	    return endString;
	}

	// rethrows any throwable, checked or not, without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
