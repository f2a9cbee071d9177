// Stand-in (stubs/) for the game's mixin launcher service: weaves the mods' @Inject handlers at class load.
package net.minecraftforge.standin.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.MethodRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * Applies mixins as the game's Mixin service does, for the one form mods here use: {@code @Inject}
 * at {@code @At("RETURN")} into an instance method with a value. Mods are found by mods.toml, so none
 * is named here; mixin classes are read as bytes, never loaded, as in the game. Any other mixin
 * feature is reported and skipped rather than half-applied.
 */
final class MixinWeaver implements ClassFileTransformer, Opcodes {

    private static final String INJECTION = "Lorg/spongepowered/asm/mixin/injection/";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static final Set<String> INJECT_KEYS = Set.of("method", "at", "cancellable", "remap", "require");

    /** A mixin read from its bytes; {@code id} is "config:Name" as the log shows it. */
    private record Mixin(String id, ClassNode node) {}

    private final Map<String, List<Mixin>> byTarget = new HashMap<>();

    /** Reads the mixin configs that each mod root's manifest names. */
    static MixinWeaver fromClassPath() throws IOException {
        MixinWeaver weaver = new MixinWeaver();
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            String root = toml.toString().substring(0, toml.toString().lastIndexOf("META-INF/mods.toml"));
            String configs = null;
            try (InputStream in = open(root + "META-INF/MANIFEST.MF")) {
                configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
            } catch (IOException noManifest) {
                // A mod without a manifest has no mixins.
            }
            for (String config : configs == null ? new String[0] : configs.trim().split("\\s*,\\s*")) {
                JsonObject json;
                try (InputStream in = open(root + config)) {
                    json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                for (JsonElement name : json.getAsJsonArray("mixins")) {
                    String path = json.get("package").getAsString() + "." + name.getAsString();
                    weaver.add(config + ":" + name.getAsString(), root + path.replace('.', '/') + ".class");
                }
            }
        }
        return weaver;
    }

    private static InputStream open(String url) throws IOException {
        return URI.create(url).toURL().openStream();
    }

    private void add(String id, String classUrl) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = open(classUrl)) {
            new ClassReader(in).accept(node, 0);
        }
        // @Mixin has class retention, so it is among the invisible annotations.
        Map<String, Object> mixin = values(node.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;");
        List<String> targets = new ArrayList<>();
        ((List<?>) mixin.getOrDefault("value", List.of())).forEach(t -> targets.add(((Type) t).getInternalName()));
        if (targets.isEmpty()) System.out.println("[mixin] WARNING: " + id + " has no @Mixin target; skipped");
        targets.forEach(target -> byTarget.computeIfAbsent(target, t -> new ArrayList<>()).add(new Mixin(id, node)));
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
            byte[] bytes) {
        List<Mixin> mixins = className == null ? null : byTarget.get(className);
        if (mixins == null) return null;
        // The JVM ignores a transformer's exception silently, so it is reported here.
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, 0);
            mixins.forEach(mixin -> apply(mixin, target));
            ClassLoader types = loader == null ? ClassLoader.getSystemClassLoader() : loader;
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
                /** Walks super classes from their bytes: loading one here would load it unwoven. */
                @Override
                protected String getCommonSuperClass(String first, String second) {
                    for (String a = first; a != null; a = superName(types, a)) {
                        for (String b = second; b != null; b = superName(types, b)) {
                            if (a.equals(b)) return a;
                        }
                    }
                    return "java/lang/Object";
                }
            };
            target.accept(writer);
            return writer.toByteArray();
        } catch (Throwable failure) {
            System.out.println("[mixin] ERROR: could not weave " + className + ": " + failure);
            failure.printStackTrace(System.out);
            return null;
        }
    }

    /** An interface's super name is Object, which is where the verifier meets interfaces too. */
    private static String superName(ClassLoader loader, String type) {
        try (InputStream in = loader.getResourceAsStream(type + ".class")) {
            return in == null ? null : new ClassReader(in).getSuperName();
        } catch (IOException unreadable) {
            return null;
        }
    }

    /** Copies each supported handler into the target and calls it before its target methods' returns. */
    private static void apply(Mixin mixin, ClassNode target) {
        boolean applied = false;
        for (MethodNode handler : mixin.node().methods) {
            if (handler.name.startsWith("<")) continue;
            Map<String, Object> inject = values(handler.visibleAnnotations, INJECTION + "Inject;");
            List<?> at = (List<?>) inject.getOrDefault("at", List.of());
            Map<String, Object> point = values(at.size() == 1 ? List.of((AnnotationNode) at.get(0)) : null,
                    INJECTION + "At;");
            point.remove("remap");
            String warning = "[mixin] WARNING: " + mixin.id() + "." + handler.name + ": ";
            if (!INJECT_KEYS.containsAll(inject.keySet()) || !point.equals(Map.of("value", "RETURN"))
                    || (handler.access & ACC_STATIC) != 0 || !handler.desc.equals("(L" + CIR + ";)V")) {
                System.out.println(warning + "only an instance @Inject(method, at = @At(\"RETURN\"), cancellable) "
                        + "handler taking a CallbackInfoReturnable is supported; skipped");
                continue;
            }
            MethodNode copy = new MethodNode(handler.access, handler.name, handler.desc, handler.signature, null);
            // Mixin's own rule: references to the mixin class mean the target class.
            handler.accept(new MethodRemapper(copy, new SimpleRemapper(mixin.node().name, target.name)));
            boolean hooked = false;
            for (Object selector : (List<?>) inject.getOrDefault("method", List.of())) {
                String name = ((String) selector).split("\\(")[0];
                String desc = ((String) selector).substring(name.length());
                for (MethodNode method : target.methods) {
                    if (method.name.equals(name) && (desc.isEmpty() || method.desc.equals(desc))
                            && (method.access & (ACC_STATIC | ACC_ABSTRACT)) == 0 && !method.desc.endsWith(")V")) {
                        injectAtReturns(method, target, copy, Boolean.TRUE.equals(inject.get("cancellable")));
                        hooked = true;
                    }
                }
            }
            if (hooked) target.methods.add(copy);
            else System.out.println(warning + "no instance non-void " + inject.get("method") + " in " + target.name);
            applied |= hooked;
        }
        if (applied) System.out.println("[mixin] Applied " + mixin.id() + " to " + target.name.replace('/', '.'));
    }

    /**
     * Mixin's code for {@code @At("RETURN")}: before each return, keep the value, wrap it in a
     * CallbackInfoReturnable, call the handler, and return the callback's value if it was cancelled.
     */
    private static void injectAtReturns(MethodNode method, ClassNode target, MethodNode handler, boolean cancel) {
        Type ret = Type.getReturnType(method.desc);
        boolean primitive = ret.getSort() < Type.ARRAY;
        String valueDesc = primitive ? ret.getDescriptor() : "Ljava/lang/Object;";
        int value = method.maxLocals;
        int info = value + ret.getSize();
        method.maxLocals = info + 1;
        for (AbstractInsnNode insn : method.instructions.toArray()) {
            if (insn.getOpcode() < IRETURN || insn.getOpcode() > ARETURN) continue;
            MethodNode code = new MethodNode();
            code.visitVarInsn(ret.getOpcode(ISTORE), value);
            code.visitTypeInsn(NEW, CIR);
            code.visitInsn(DUP);
            code.visitLdcInsn(method.name);
            code.visitInsn(cancel ? ICONST_1 : ICONST_0);
            code.visitVarInsn(ret.getOpcode(ILOAD), value);
            code.visitMethodInsn(INVOKESPECIAL, CIR, "<init>", "(Ljava/lang/String;Z" + valueDesc + ")V", false);
            code.visitVarInsn(ASTORE, info);
            code.visitVarInsn(ALOAD, 0);
            code.visitVarInsn(ALOAD, info);
            code.visitMethodInsn((handler.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL, target.name,
                    handler.name, handler.desc, (target.access & ACC_INTERFACE) != 0);
            if (cancel) {
                Label keep = new Label();
                code.visitVarInsn(ALOAD, info);
                code.visitMethodInsn(INVOKEVIRTUAL, CIR, "isCancelled", "()Z", false);
                code.visitJumpInsn(IFEQ, keep);
                code.visitVarInsn(ALOAD, info);
                code.visitMethodInsn(INVOKEVIRTUAL, CIR, "getReturnValue" + (primitive ? valueDesc : ""),
                        "()" + valueDesc, false);
                if (!primitive) code.visitTypeInsn(CHECKCAST, ret.getInternalName());
                code.visitInsn(ret.getOpcode(IRETURN));
                code.visitLabel(keep);
            }
            code.visitVarInsn(ret.getOpcode(ILOAD), value);
            method.instructions.insertBefore(insn, code.instructions);
        }
    }

    /** The named values of the annotation {@code desc} among {@code annotations}. */
    private static Map<String, Object> values(List<AnnotationNode> annotations, String desc) {
        Map<String, Object> values = new HashMap<>();
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (!annotation.desc.equals(desc) || annotation.values == null) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                values.put((String) annotation.values.get(i), annotation.values.get(i + 1));
            }
        }
        return values;
    }
}
