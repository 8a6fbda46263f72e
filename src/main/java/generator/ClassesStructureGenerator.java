package generator;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

/**
 * Maven goal "classes". Writes one JavaScript file with a constructor and a prototype of null
 * fields for each class found in the configured packages and class names.
 */
@Mojo(name = "classes")
public class ClassesStructureGenerator extends AbstractMojo {
    /**
     * Path to the output file
     */

    @Parameter(property = "classes.outputFile", defaultValue = "src/main/resources/static/js/structures/Classes.js")
    private String outputFile;

    @Parameter(property = "classes.jsNameSpace", defaultValue = "GameMechanic")
    private String jsNameSpace;

    @Parameter
    private String[] packagesName = {};

    @Parameter(property = "classes.classesNames")
    private String[] classesName = {};

    @Parameter(defaultValue = "${project}", readonly = true, required = true)
    private MavenProject project;

    /**
     * Keys keep the order that getDeclaredFields returns, because LinkedHashMap preserves
     * insertion order. Only fields declared on the class itself are listed, not inherited ones.
     */
    private Map<String, String> getPropertiesFromClass(Class<? extends Object> clazz) {
        try {
            Map<String, String> result = new LinkedHashMap<>();
            Arrays.stream(clazz.getDeclaredFields()).forEach(field -> {
                result.put(field.getName(), field.getType().getSimpleName());
            });
            return result;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * The one-element array lets the lambda append, since a lambda cannot reassign a local. For
     * class Foo with field int x in namespace GameMechanic the output is
     * GameMechanic.Foo=function() {}; then GameMechanic.Foo.prototype={ and
     * x:null,//ExpectedType=int before the closing };
     */
    private String getJavascriptFromClass(Class<? extends Object> clazz) {
        String[] result = {System.lineSeparator() + jsNameSpace + "." + clazz.getSimpleName() + "=function() {};"
                + System.lineSeparator() + jsNameSpace + "." + clazz.getSimpleName() + ".prototype={" + System.lineSeparator() ,};
        getPropertiesFromClass(clazz)
                .forEach((name, typeName) -> result[0] = result[0] + System.lineSeparator() + name + ":null,//ExpectedType=" + typeName);
        result[0] = result[0] + System.lineSeparator() + "};";
        return result[0];
    }

    /**
     * A class that cannot be loaded yields an empty string, so the other entries are still
     * written.
     */
    private String getJavascriptFromClass(String className) {
        try {
            return getJavascriptFromClass(Class.forName(className, true, ClassLoaderUtils.getClassLoader(project)));
        } catch (ClassNotFoundException | MojoExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    private Set<Class<? extends Object>> getClassesFromPackages(String packageName) {
        Reflections reflections = null;
        try {
            reflections = new Reflections(packageName, ClassLoaderUtils.getClassLoader(project), new SubTypesScanner(false));
        } catch (MojoExecutionException e) {
            e.printStackTrace();
        }
        return reflections.getSubTypesOf(Object.class);
    }

    /**
     * Each package's output starts with its own header, so several packages repeat the namespace
     * initialisation.
     */
    private String getJavascriptFromPackage(String packageName) {
        String scriptString = getHeader();
        for ( Class<?> aClass : getClassesFromPackages(packageName) ) {
            scriptString = scriptString + getJavascriptFromClass(aClass);
        }
        return scriptString;
    }

    private String getHeader() {
        return jsNameSpace + "=" + jsNameSpace + "||{};" + System.lineSeparator();
    }

    /**
     * Packages are written before single class names. Both lists default to empty, which passes
     * empty content to writeToJsFile.
     */
    public void execute() throws MojoExecutionException {
        String[] result = {""};
        Arrays.stream(packagesName).forEach(packageName -> {
            result[0] = result[0] + getJavascriptFromPackage(packageName);
        });
        Arrays.stream(classesName).forEach(className -> result[0] = result[0] + getJavascriptFromClass(className));
        FileUtils.writeToJsFile(outputFile, result[0]);
    }
}
