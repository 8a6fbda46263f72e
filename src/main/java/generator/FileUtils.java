/*
 * Writes generated script text to a file, creating any missing parent directories and replacing
 * any existing content.
 */
package generator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.maven.plugin.MojoExecutionException;

public class FileUtils {

    public static void writeToJsFile(String outputFile, String script) throws MojoExecutionException {
        try {
            // The path is made absolute so that a bare name such as Enums.js still has a parent,
            // since getParent would otherwise return null.
            Path path = Paths.get(outputFile).toAbsolutePath();
            Files.createDirectories(path.getParent());
            Files.writeString(path, script);
        } catch (IOException e) {
            throw new MojoExecutionException("Cannot write " + outputFile, e);
        }
    }
}
