package cn.veldera.lib.wozapi.model;

/**
 * 上传结果: 服务器保存的文件名.
 */
public class UploadFileResult {
    private final String fileName;

    public UploadFileResult(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
