/*
 * Uploads files or text to an OSS bucket and returns a presigned download address. The constructor
 * reads the endpoint, keys and bucket from oss.properties once for each instance. Each upload
 * builds metadata and a random object key under fileType. upload then opens a client, puts the
 * object, signs the URL and shuts the client down.
 */
package pelmetix.utils;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.ObjectMetadata;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * 上传到对象存储 (阿里云 OSS 接口), 设置见 classpath 下的 oss.properties。
 * 对象名为 fileType/随机名, 返回对象的签名地址 (十年有效), 可直接下载。
 */
public class OSSClientUtil {
    /**
     * The 10L keeps the product in long arithmetic, because 315,360,000,000 ms is too large for an
     * int; every year is counted as 365 days.
     */
    private static final long URL_EXPIRE = 10L * 365 * 24 * 3600 * 1000;

    private final String endpoint;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String bucketName;

    public OSSClientUtil() {
        Properties p;
        try {
            p = PropertiesLoaderUtils.loadAllProperties("oss.properties");
        } catch (IOException e) {
            throw new IllegalStateException("读取 oss.properties 失败", e);
        }
        // A missing key leaves its field null; nothing is checked here.
        endpoint = p.getProperty("oss.endpoint");
        accessKeyId = p.getProperty("oss.accessKeyId");
        accessKeySecret = p.getProperty("oss.accessKeySecret");
        bucketName = p.getProperty("oss.bucketName");
    }

    public String uploadImg2Oss(MultipartFile file, String fileType) throws IOException {
        // Null when the original name has no dot, so the key then gets no extension: with fileType
        // img, photo.png gives img/<uuid>.png and photo gives img/<uuid>.
        String ext = StringUtils.getFilenameExtension(file.getOriginalFilename());
        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentLength(file.getSize());
        if (file.getContentType() != null) {
            meta.setContentType(file.getContentType());
        }
        try (InputStream in = file.getInputStream()) {
            return upload(fileType + "/" + UUID.randomUUID() + (ext == null ? "" : "." + ext), in, meta);
        }
    }

    public String uploadImg2OssString(String content, String fileType) {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        ObjectMetadata meta = new ObjectMetadata();
        meta.setContentLength(bytes.length);
        meta.setContentType("text/plain;charset=UTF-8");
        return upload(fileType + "/" + UUID.randomUUID(), new ByteArrayInputStream(bytes), meta);
    }

    private String upload(String key, InputStream in, ObjectMetadata meta) {
        // A new client is built for each upload, and shutdown in finally releases it even when
        // putObject throws.
        OSS ossClient = new OSSClientBuilder().build(endpoint, accessKeyId, accessKeySecret);
        try {
            ossClient.putObject(bucketName, key, in, meta);
            return ossClient.generatePresignedUrl(bucketName, key, new Date(System.currentTimeMillis() + URL_EXPIRE)).toString();
        } finally {
            ossClient.shutdown();
        }
    }
}
