package unnamed;

/**
 * The shared words that the bit-sliced steps read and write in place.
 */
final class CipherState
{
	/**
	 * Every field is a package-private int that Java starts at zero. The class has no constructor
	 * or methods, so the steps sharing one instance do all the reads and writes, and their order
	 * decides the results.
	 */
	int r0, r1, r2, r3, r4, r5, r6, r7, r8, r9, r10, r11, r12, r13, r14, r15, r16, r17, r18;
	int r19, r20, r21, r22, r23, r24, r25, r26, r27, r28, r29, r30, r31, r32, r33, r34, r35;
	int r36, r37, r38, r39, r40, r41, r42, r43, r44, r45, r46, r47, r48, r49, r50, r51, r52;
	int r53, r54, r55, r56, r57, r58, r59, r60, r61, r62, r63, r64, r65, r66, r67, r68, r69;
	int r70, r71, r72, r73, r74, r75, r76, r77, r78, r79, r80, r81, r82, r83, r84, r85, r86;
	int r87, r88, r89, r90, r91, r92, r93, r94, r95, r96, r97, r98, r99, r100, r101, r102;
	int r103, r104, r105, r106, r107, r108, r109, r110, r111, r112, r113, r114, r115, r116;
	int r117, r118, r119, r120, r121, r122, r123, r124, r125, r126, r127, r128, r129, r130;
	int r131, r132, r133, r134, r135, r136, r137, r138, r139, r140, r141, r142, r143, r144;
	int r145, r146, r147, r148, r149, r150, r151, r152, r153, r154, r155, r156, r157, r158;
	int r159, r160, r161, r162, r163, r164, r165, r166, r167, r168, r169, r170, r171, r172;
	int r173, r174, r175, r176, r177, r178, r179, r180, r181, w1, w2, w3, w4, w5, w6, w7, w8;
	int w9, w10, w11, w12, w13, w14, w15, w16, w17, w18, w19, w20, w21, w22, w23, w24, w25;
	int w26, w27, w28, w29, w30, w31, w32, w33, w34, w35, w36, w37, w38, w39, w40, w41, w42;
	int w43, w44, w45, w46, w47, w48, w49, w50, w51, w52, w53, w54, w55, w56, w57, w58, w59;
	int w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w70, w71, w72, w73, w74, w75, w76;
	int w77, w78, w79, w80, w81, w82, w83, w84, w85, w86, w87, w88, w89, w90, w91, w92, w93;
	int w94, w95, w96, w97, w98, w99, w100, w101, w102, w103, w104, w105, w106, w107, w108;
	int w109, w110, w111, w112, w113, w114, w115, w116, w117, w118, w119, w120, w121, w122;
	int w123, w124, w125, w126, w127, w128, w129, w130, w131, w132, w133, w134, w135, w136;
	int w137, w138, w139, w140, w141, w142, w143, w144, w145, w146, w147, w148, w149, w150;
	int w151, w152, w153, w154, w155, w156, w157, w158, w159, w160, w161, w162, w163, A, B;
	/**
	 * Java names are case-sensitive, so A and a, and aA and aa, are separate fields.
	 */
	int C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z, a, b, c, d;
	int e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, aA, aB, aC, aD, aE;
	int aF, aG, aH, aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ;
	int aa, ab, ac, ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as, at, au;
	int av, aw, ax, ay, az, bA, bB, bC, bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO, bP;
	int bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk;
	int bl, bm, bn, bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz, cA, cB, cC, cD, cE, cF;
	int cG, cH, cI, cJ, cK, cL, cM, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cm, cn, co;
	int cp, cq, cr, ct, cu, cv, cx, cy, cz;
}
