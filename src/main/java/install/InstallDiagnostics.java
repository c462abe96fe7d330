package install;

// Told what the profile installer found and how the install ended.
public interface InstallDiagnostics {
    void logCompressedProfile();

    void reportInstallResult(int code, Object data);
}
