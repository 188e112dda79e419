/*
 * Declares protobuf extension descriptors that attach extra fields to Kotlin metadata messages.
 * All twelve are built once in the static initializer, and registerAllExtensions adds them to an
 * ExtensionRegistryLite. A parser handed that registry decodes these fields into typed values that
 * getExtension can read; without registration they are not read as these extensions. Ten are
 * repeated ProtoBuf.Annotation lists, eight of them at field 150. versionExtension is an int32 on
 * ProtoBuf.Package, and propertySignatureExtension is a single Annotation.Argument.Value on
 * ProtoBuf.Property. Each descriptor pairs a containing type with a field number, and no
 * containing type here uses a number twice.
 */
package allavia;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

public final class MetadataExtensions {
  /**
   * Read from a ProtoBuf.Package as an Integer; an absent field reads as 0.
   */
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Package, Integer> versionExtension;
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Class, List<ProtoBuf.Annotation>> classExtension;
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Constructor, List<ProtoBuf.Annotation>> constructorExtension;
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>> functionExtension;
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> propertyExtension;
  /**
   * Repeated annotations on ProtoBuf.Property at field 152, kept apart from propertyExtension,
   * which is at 150 on the same type.
   */
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> localDelegatedPropertyExtension;
  /**
   * Same element type as the two above, but at field 153 of ProtoBuf.Property.
   */
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>> delegatedPropertyExtension;
  /**
   * Single-valued, unlike the list extensions; it shares ProtoBuf.Property with three others and
   * takes field 151.
   */
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value> propertySignatureExtension;
  /**
   * Attaches its annotation list to ProtoBuf.EnumEntry messages at field 150.
   */
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.EnumEntry, List<ProtoBuf.Annotation>> typeAliasExtension;
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.Type, List<ProtoBuf.Annotation>> typeExtension;
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>> typeParameterExtension;
  /**
   * Attaches its annotation list to ProtoBuf.ValueParameter messages at field 150.
   */
  public static final GeneratedMessageLite.GeneratedExtension<ProtoBuf.ValueParameter, List<ProtoBuf.Annotation>> packageExtension;

  static {
    // Singular int32 at field 151 of ProtoBuf.Package, defaulting to 0. The message default is null because the
    // value is a scalar.
    versionExtension = GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf.Package.getDefaultInstance(),
        0,
        null,
        null,
        151,
        WireFormat.FieldType.INT32,
        Integer.class
    );

    // Repeated ProtoBuf.Annotation messages at field 150. Many containing types reuse 150, which is allowed
    // because numbers only need to be unique within one containing type. The false flag means not
    // packed.
    classExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Class.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class
    );

    // Same repeated, unpacked annotation layout as classExtension, applied to
    // ProtoBuf.Constructor.
    constructorExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Constructor.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class
    );

    functionExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Function.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class
    );

    propertyExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Property.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class
    );
    // ProtoBuf.Property carries four extensions, at 150, 151, 152 and 153. A new extension on ProtoBuf.Property needs a number
    // outside that set.
    localDelegatedPropertyExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Property.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        152,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class
    );
    delegatedPropertyExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Property.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        153,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class
    );

    // Singular message extension whose default is the ProtoBuf.Annotation.Argument.Value default instance, so reading an
    // absent value yields that instance rather than null.
    propertySignatureExtension = GeneratedMessageLite.newSingularGeneratedExtension(ProtoBuf.Property.getDefaultInstance(),
        ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
        ProtoBuf.Annotation.Argument.Value.getDefaultInstance(),
        null,
        151,
        WireFormat.FieldType.MESSAGE,
        ProtoBuf.Annotation.Argument.Value.class
    );

    // The containing type is ProtoBuf.EnumEntry, so the generic signature only lets it be read
    // from EnumEntry messages.
    typeAliasExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.EnumEntry.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class
    );

    typeExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.Type.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class
    );

    typeParameterExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.TypeParameter.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class
    );

    packageExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(ProtoBuf.ValueParameter.getDefaultInstance(),
        ProtoBuf.Annotation.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        ProtoBuf.Annotation.class
    );
  }

  /**
   * Adds all twelve descriptors. Call it on the registry before parsing, because a parse only
   * recognizes extensions already present in the registry it receives. The registry keys each
   * descriptor by containing type and field number, so the shared number 150 does not collide
   * across types.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
    registry.add(versionExtension);
    registry.add(classExtension);
    registry.add(constructorExtension);
    registry.add(functionExtension);
    registry.add(propertyExtension);
    registry.add(localDelegatedPropertyExtension);
    registry.add(delegatedPropertyExtension);
    registry.add(propertySignatureExtension);
    registry.add(typeAliasExtension);
    registry.add(typeExtension);
    registry.add(typeParameterExtension);
    registry.add(packageExtension);
  }
}
