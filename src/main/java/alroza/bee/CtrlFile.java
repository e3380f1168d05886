package alroza.bee;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * CtrlFile
 */
public class CtrlFile {

    /**
     * Copies the file from over the file to. A failure is reported on standard output.
     */
    public void CopyFile(String to, String from) {
        try {
            Files.copy(new File(from).toPath(), new File(to).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.out.println("Copy Error : " + e.getMessage());
        }
    }
}
