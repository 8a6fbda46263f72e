/*
 * Builds a class loader over the Maven project's compile classpath, so that classes of the project
 * being built can be loaded, with the plugin's own loader as its parent.
 */
package generator;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Paths;
import java.util.List;

import org.apache.maven.artifact.DependencyResolutionRequiredException;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;

public class ClassLoaderUtils {

    public static ClassLoader getClassLoader(MavenProject project) throws MojoExecutionException {
        try {
            List<String> elements = project.getCompileClasspathElements();
            URL[] urls = new URL[elements.size()];
            for ( int i = 0; i < urls.length; i++ ) {
                // Converting the path to a URI gives a file: URL, and an existing directory gets a
                // trailing slash, which URLClassLoader needs in order to treat it as a directory
                // rather than a JAR.
                urls[i] = Paths.get(elements.get(i)).toUri().toURL();
            }
            return new URLClassLoader(urls, ClassLoaderUtils.class.getClassLoader());
        } catch (DependencyResolutionRequiredException | MalformedURLException e) {
            throw new MojoExecutionException("Cannot read the project's classpath", e);
        }
    }
}
