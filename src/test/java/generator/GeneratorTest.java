/*
 * Runs generator mojos outside Maven by creating an empty MavenProject, setting the mojos' private
 * fields by reflection, executing them and comparing the written JavaScript with the expected
 * lines. configure must run before execute, and a test can then add optional fields such as
 * packagesName through set.
 */
package generator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.project.MavenProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneratorTest {
    @TempDir
    Path dir;

    private static AbstractMojo configure(AbstractMojo mojo, Path file, String... classesName) throws Exception {
        MavenProject project = new MavenProject();
        project.getBuild().setOutputDirectory("target/test-classes");
        set(mojo, "project", project);
        set(mojo, "outputFile", file.toString());
        set(mojo, "jsNameSpace", "GameMechanic");
        set(mojo, "classesName", classesName);
        return mojo;
    }

    /**
     * The field is looked up on the concrete mojo class only, so a field inherited from a
     * superclass would throw NoSuchFieldException.
     */
    private static void set(AbstractMojo mojo, String name, Object value) throws Exception {
        Field field = mojo.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(mojo, value);
    }

    @Test
    void classesFromPackageSkipMisspeltName() throws Exception {
        Path file = dir.resolve("js/structures/Classes.js");
        // The expected lines have no entry for the misspelt game.Heroo, only one for Hero, which
        // comes in through packagesName.
        AbstractMojo mojo = configure(new ClassesStructureGenerator(), file, "game.Heroo");
        set(mojo, "packagesName", new String[] {"game"});
        mojo.execute();
        assertEquals(List.of("GameMechanic=GameMechanic||{};", "",
                "GameMechanic.Hero=function() {};", "GameMechanic.Hero.prototype={", "",
                "name:null,//ExpectedType=String", "level:null,//ExpectedType=int", "};"), Files.readAllLines(file));
    }

    @Test
    void enumNamedWithoutPackages() throws Exception {
        Path file = dir.resolve("Enums.js");
        // Writing content beforehand checks that the generator overwrites rather than appends,
        // since afterwards the file holds only the two generated lines.
        Files.writeString(file, "older");
        configure(new EnumsGenerator(), file, "game.Side").execute();
        assertEquals(List.of("", "GameMechanic.Side = {LIGHT:\"LIGHT\",DARK:\"DARK\",};"), Files.readAllLines(file));
    }
}
