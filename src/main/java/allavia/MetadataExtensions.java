package allavia;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.metadata.b_2;
import kotlin.reflect.jvm.internal.impl.metadata.c_2;
import kotlin.reflect.jvm.internal.impl.metadata.d_2;
import kotlin.reflect.jvm.internal.impl.metadata.g_2;
import kotlin.reflect.jvm.internal.impl.metadata.i_2;
import kotlin.reflect.jvm.internal.impl.metadata.l;
import kotlin.reflect.jvm.internal.impl.metadata.n_2;
import kotlin.reflect.jvm.internal.impl.metadata.q_2;
import kotlin.reflect.jvm.internal.impl.metadata.s_2;
import kotlin.reflect.jvm.internal.impl.metadata.u_2;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

/**
 * Protobuf lite extensions attached to the metadata message types. Each one is bound to a single
 * containing type and a single field number.
 */
public final class MetadataExtensions {
  /**
   * The generic types here must match the containing type, value type and class passed in the
   * static block.
   */
  public static final GeneratedMessageLite.GeneratedExtension<l, Integer> versionExtension;
  public static final GeneratedMessageLite.GeneratedExtension<c_2, List<b_2>> classExtension;
  public static final GeneratedMessageLite.GeneratedExtension<d_2, List<b_2>> constructorExtension;
  public static final GeneratedMessageLite.GeneratedExtension<i_2, List<b_2>> functionExtension;
  public static final GeneratedMessageLite.GeneratedExtension<n_2, List<b_2>> propertyExtension;
  public static final GeneratedMessageLite.GeneratedExtension<n_2, List<b_2>> localDelegatedPropertyExtension;
  public static final GeneratedMessageLite.GeneratedExtension<n_2, List<b_2>> delegatedPropertyExtension;
  public static final GeneratedMessageLite.GeneratedExtension<n_2, b_2.b_3.c_2> propertySignatureExtension;
  public static final GeneratedMessageLite.GeneratedExtension<g_2, List<b_2>> typeAliasExtension;
  public static final GeneratedMessageLite.GeneratedExtension<u_2, List<b_2>> typeExtension;
  public static final GeneratedMessageLite.GeneratedExtension<q_2, List<b_2>> typeParameterExtension;
  public static final GeneratedMessageLite.GeneratedExtension<s_2, List<b_2>> packageExtension;

  static {
    // Singular int32 at field 151 of l, defaulting to 0. The message default is null because the
    // value is a scalar.
    versionExtension = GeneratedMessageLite.newSingularGeneratedExtension(l.getDefaultInstance(),
        0,
        null,
        null,
        151,
        WireFormat.FieldType.INT32,
        Integer.class
    );

    // Repeated b_2 messages at field 150. Many containing types reuse 150, which is allowed
    // because numbers only need to be unique within one containing type. The false flag means not
    // packed.
    classExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(c_2.getDefaultInstance(),
        b_2.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        b_2.class
    );

    constructorExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(d_2.getDefaultInstance(),
        b_2.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        b_2.class
    );

    functionExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(i_2.getDefaultInstance(),
        b_2.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        b_2.class
    );

    propertyExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(n_2.getDefaultInstance(),
        b_2.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        b_2.class
    );
    // n_2 carries four extensions, at 150, 151, 152 and 153. A new extension on n_2 needs a number
    // outside that set.
    localDelegatedPropertyExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(n_2.getDefaultInstance(),
        b_2.getDefaultInstance(),
        null,
        152,
        WireFormat.FieldType.MESSAGE,
        false,
        b_2.class
    );
    delegatedPropertyExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(n_2.getDefaultInstance(),
        b_2.getDefaultInstance(),
        null,
        153,
        WireFormat.FieldType.MESSAGE,
        false,
        b_2.class
    );

    // Singular message extension whose default is the b_2.b_3.c_2 default instance, so reading an
    // absent value yields that instance rather than null.
    propertySignatureExtension = GeneratedMessageLite.newSingularGeneratedExtension(n_2.getDefaultInstance(),
        b_2.b_3.c_2.getDefaultInstance(),
        b_2.b_3.c_2.getDefaultInstance(),
        null,
        151,
        WireFormat.FieldType.MESSAGE,
        b_2.b_3.c_2.class
    );

    typeAliasExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(g_2.getDefaultInstance(),
        b_2.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        b_2.class
    );

    typeExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(u_2.getDefaultInstance(),
        b_2.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        b_2.class
    );

    typeParameterExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(q_2.getDefaultInstance(),
        b_2.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        b_2.class
    );

    packageExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(s_2.getDefaultInstance(),
        b_2.getDefaultInstance(),
        null,
        150,
        WireFormat.FieldType.MESSAGE,
        false,
        b_2.class
    );
  }

  /**
   * Only extensions added to the registry are recognised during parsing, so leaving one out means
   * its field is not decoded as that extension. The order of the adds does not matter.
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
