package unnamed;

import com.google.errorprone.annotations.Immutable;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implements AES-CMAC as per RFC-4493.
 *
 * <p>The output can be truncated to a requested length.
 */
@Immutable
public final class AesCmac implements MacPrimitive {// RFC-4493
  private static final int AES_BLOCK_SIZE_BYTES = 16;

  // aesKey是构造传入的，subkey1/2则是在构造中通过deriveSubkeys函数用AES算法生成的。
  private final SecretKey aesKey;
  /**
   * Not final because deriveSubkeys assigns them, and it is only called from the constructor.
   */
  private byte[] subkey1;
  private byte[] subkey2;

  /**
   * Constructs the MAC primitive.
   *
   * @param key to be used in the AES-CMAC computation.
   * @throws GeneralSecurityException if the primitive cannot be set up.
   */
  // 构造函数以AES算法为基础,利用密钥推导稍后用到的两个子密钥subkey1、subkey2
  public AesCmac(byte[] key) throws GeneralSecurityException {
    Validators.validateAesKeySize(key.length);
    // aesKey是"type"为String("AES")的SecretKeySpec。
    aesKey = new SecretKeySpec(key, "AES");
    // 进行子密钥的推导
    deriveSubkeys();
  }

  private void deriveSubkeys() throws GeneralSecurityException {
    Cipher cipher = newCipher();
    cipher.init(Cipher.ENCRYPT_MODE, aesKey);
    // 用AES加密128 bit的全零块得到L
    byte[] l = cipher.doFinal(new byte[AES_BLOCK_SIZE_BYTES]);
    // subkey1 = dbl(L)，subkey2 = dbl(subkey1)
    subkey1 = AesUtil.dbl(l);
    subkey2 = AesUtil.dbl(subkey1);
  }

  private static Cipher newCipher() throws GeneralSecurityException {
    // ECB without padding encrypts exactly the whole blocks it is given; computeMac does the CBC
    // chaining itself.
    return EngineFactory.CIPHER.getInstance("AES/ECB/NoPadding");
  }

  // 计算输入数据的AES CMAC值
  @Override
  public byte[] computeMac(byte[] data, int outputLength) throws GeneralSecurityException {
    // Mac输出长度最大为16字节。
    if (outputLength > AES_BLOCK_SIZE_BYTES) {
      throw new InvalidAlgorithmParameterException("outputLength too large, max is 16 bytes");
    }
    // the mac computation uses cbc mode with a zero initialization vector.
    Cipher cipher = newCipher();
    cipher.init(Cipher.ENCRYPT_MODE, aesKey);
    // 计算数据可以分成的16字节块的数量，如果不够16字节，则至少有一个。其中Math.ceil方法返回一个上取整值。
    int n = Math.max(1, (int) Math.ceil((data.length) / (double) AES_BLOCK_SIZE_BYTES));
    byte[] lastBlock;
    // 根据公式，要先判断“最后一块输入数据”的长度是不是正好等于16字节(128bit)，分为下面两种情况：
    // 最后一块输入数据是完整的16字节，直接与subkey1异或
    if (n * AES_BLOCK_SIZE_BYTES == data.length) {
      lastBlock = Bytes.xor(data, (n - 1) * AES_BLOCK_SIZE_BYTES, subkey1, 0, AES_BLOCK_SIZE_BYTES);
    } else {
      // padding the last block of plaintext
      // 不足16字节进行填充，再与subkey2异或
      lastBlock = Bytes.xor(AesUtil.cmacPad(Arrays.copyOfRange(data, (n - 1) * AES_BLOCK_SIZE_BYTES, data.length)), subkey2);
    }
    // All zeros at the start, acting as the zero IV of the CBC chain.
    byte[] y = new byte[AES_BLOCK_SIZE_BYTES];
    // 前(n-1)组数据用于循环计算
    for (int i = 0; i < n - 1; i++) {
      // Each full block except the last is XORed with the previous ciphertext and encrypted again.
      y = cipher.doFinal(Bytes.xor(y, 0, data, i * AES_BLOCK_SIZE_BYTES, AES_BLOCK_SIZE_BYTES));
    }
    // the AES-CMAC is of the bytes Y = AES(lastBlock ⊕ lastPt) and then truncated.
    return Arrays.copyOf(cipher.doFinal(Bytes.xor(lastBlock, y)), outputLength);
  }
}
