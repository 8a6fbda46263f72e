/*
 * Maven goal "enums" that turns Java enum types into JavaScript objects mapping each constant's
 * text to itself and writes them all into one file. execute builds one string: for each configured
 * package a namespace header followed by every Enum subtype Reflections finds there, then one
 * object per explicitly named class. Classes are loaded through the class loader returned by
 * ClassLoaderUtils.getClassLoader(project), and the finished text goes to FileUtils.writeToJsFile.
 */
package generator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;

@Mojo(name = "enums")
public class EnumsGenerator extends AbstractMojo {
    /**
     * Path to the output file
     */
    @Parameter(property = "enums.outputFile", defaultValue = "src/main/resources/static/js/structures/Enums.js")
    public String outputFile;

    @Parameter(property = "enums.jsNameSpace", defaultValue = "GameMechanic")
    public String jsNameSpace;

    /**
     * Each package listed here contributes its own namespace header plus all enums found under it.
     */
    @Parameter
    private String[] packagesName = {};

    /**
     * Entries are passed to Class.forName, so they must be binary class names; no header is
     * emitted for them.
     */
    @Parameter(property = "classes.classesNames")
    private String[] classesName = {};

    @Parameter(defaultValue = "${project}", readonly = true, required = true)
    private MavenProject project;

    // Calls the enum's static values() method reflectively
    private Enum<?>[] getValuesFromClass(Class<? extends Enum> enumType) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        try {
            Method m = enumType.getMethod("values");
            // values() is static, hence the null receiver; the result is the enum's constants in
            // declaration order.
            return (Enum[]) m.invoke(null);
        } catch (NoSuchMethodException ex) {
            Logger.getLogger(getClass().getName()).warning(ex.toString());
            throw ex;
        } catch (IllegalAccessException ex) {
            Logger.getLogger(getClass().getName()).warning(ex.toString());
            throw ex;
        } catch (InvocationTargetException ex) {
            Logger.getLogger(getClass().getName()).warning(ex.toString());
            throw ex;
        }
    }

    private String getJavascriptEnumFromClass(Class<? extends Enum> clazz) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // For namespace GameMechanic and enum Color {RED, BLUE} this yields a new line then
        // GameMechanic.Color = {RED:"RED",BLUE:"BLUE",}; with the trailing comma kept, and
        // toString supplies both key and value.
        String result = System.lineSeparator() + jsNameSpace + "." + clazz.getSimpleName() + " = {";
        for ( Enum value : getValuesFromClass(clazz) ) {
            result = result + value + ":\"" + value + "\",";
        }
        result = result + "};";
        return result;
    }

    private String getJavascriptEnumFromClass(String className) {
        try {
            // Loading with initialize true runs static initializers; any failure is printed and
            // yields an empty string, so the remaining classes are still written.
            return getJavascriptEnumFromClass((Class) Class.forName(className, true, ClassLoaderUtils.getClassLoader(project)));
        } catch (ClassNotFoundException | MojoExecutionException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return "";
        }
    }

    private Set<Class<? extends Enum>> getEnumsFromPackages(String packageName) {
        Reflections reflections = null;
        try {
            reflections = new Reflections(packageName, ClassLoaderUtils.getClassLoader(project), new SubTypesScanner(false));
        } catch (MojoExecutionException e) {
            e.printStackTrace();
        }
        return reflections.getSubTypesOf(Enum.class);
    }

    private String getJavascriptEnumFromPackage(String packageName) {
        // The header repeats once per package, so the output can contain it several times.
        String scriptString = getHeader();
        try {
            for ( Class<? extends Enum> aClass : getEnumsFromPackages(packageName) ) {
                scriptString = scriptString + getJavascriptEnumFromClass(aClass);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            // One failing enum drops the whole package's text, header included.
            return "";
        }
        return scriptString;
    }

    private String getHeader() {
        // The || {} guard reuses an existing namespace object, so repeated headers do not erase
        // enums assigned earlier.
        return "var " + jsNameSpace + "=" + jsNameSpace + "||{};";
    }

    public void execute() throws MojoExecutionException {
        // A one-element array lets the lambdas append, since captured locals must be effectively
        // final; package output always precedes named classes.
        String[] result = {""};
        Arrays.stream(packagesName).forEach(packageName -> {
            result[0] = result[0] + getJavascriptEnumFromPackage(packageName);
        });
        Arrays.stream(classesName).forEach(className -> result[0] = result[0] + getJavascriptEnumFromClass(className));
        FileUtils.writeToJsFile(outputFile, result[0]);
    }

}
