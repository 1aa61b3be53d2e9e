/*
 * Enumerates the product identifiers; AppKeyConstants.currentProduct selects one of them for this
 * build.
 */
package com.selvirel.product;

public enum AppProduct {
    JJRL,
    BZRL,
    JJJSB,
    KKJSB,
    DDJSB,
    YYJSB,
    JJLLQ,
    KSLLQ,
    KTLLQ,
    ZZLLQ,
    QLZDQ,
    LKJSB,
    WFLLZS,
    NGJSB,
    PPLLQ,
    JBQL,
    LZQL,
    QJQL,
    KZQLDS,
    SWTJ,
    HYJSB,
    KJQLDS,
    BBXLLQ,
    QCWEATHER,
    TQSXC,
    ZZCLEAN,
    QZCLEAN,
    RHJS
}
