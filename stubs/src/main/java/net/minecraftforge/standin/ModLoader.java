// Stand-in (stubs/) for FML's mod loading: finds each mod on the class path by its META-INF/mods.toml,
// constructs its @Mod class with its own mod bus current, fills the registries, runs common setup.
package net.minecraftforge.standin;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;

public final class ModLoader {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static final List<Path> ROOTS = new ArrayList<>();

    private ModLoader() {}

    /** The root folder (or jar file system root) of each loaded mod. */
    public static List<Path> roots() {
        return Collections.unmodifiableList(ROOTS);
    }

    /** Once per JVM, as the game loads its mods once: later calls keep the first side. */
    public static synchronized void load(Dist dist) {
        if (!ROOTS.isEmpty()) return;
        FMLEnvironment.dist = dist;
        Items.bootstrap();
        List<IEventBus> modBuses = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
                Path root = rootOf(url);
                Matcher modId = MOD_ID.matcher(Files.readString(root.resolve("META-INF/mods.toml")));
                // Only the first modId is taken, while FML reads every [[mods]] entry of the file.
                if (!modId.find()) throw new IllegalStateException("No modId in " + url);
                ROOTS.add(root);
                for (Class<?> type : annotated(root, Mod.class.descriptorString())) {
                    if (!type.getAnnotation(Mod.class).value().equals(modId.group(1))) continue;
                    IEventBus modBus = new EventBus();
                    FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
                    type.getConstructor().newInstance();
                    FMLJavaModLoadingContext.set(null);
                    modBuses.add(modBus);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A mod failed to construct", e);
        }
        // Only these two registries get a RegisterEvent here; FML posts one for each registry.
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.RECIPE_SERIALIZERS)) {
            modBuses.forEach(bus -> bus.post(new RegisterEvent(registry)));
        }
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        modBuses.forEach(bus -> bus.post(setup));
        setup.runEnqueuedWork();
        Language.load(ROOTS);
        LOGGER.info("Loaded {} mod(s) for {}", ROOTS.size(), dist);
    }

    private static Path rootOf(URL url) throws IOException {
        String text = url.toString();
        if (text.startsWith("jar:")) {
            URI jar = URI.create(text.substring(0, text.indexOf("!/")));
            return FileSystems.newFileSystem(jar, Map.of()).getPath("/");
        }
        return Path.of(URI.create(text)).getParent().getParent();
    }

    /**
     * The classes under a mod root that carry the annotation, found by reading class files as the game's
     * scanner does, so no other class is loaded.
     */
    public static List<Class<?>> annotated(Path root, String descriptor) throws IOException {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                String[] name = new String[1];
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(int version, int access, String className, String signature, String superName,
                                          String[] interfaces) {
                            name[0] = className;
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                            if (desc.equals(descriptor)) found.add(load(name[0]));
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        }
        return found;
    }

    private static Class<?> load(String internalName) {
        try {
            return Class.forName(internalName.replace('/', '.'));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
