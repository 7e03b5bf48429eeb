/*
 * Builds every quad of one animation frame: two cover halves, five stacked page blocks per side,
 * the inner spread, up to seven mid-turn leaves, and the captured contents fading in near the end.
 * Each corner passes through `BookMotion.point` with the progress and origin. Faces are sorted by
 * average corner depth and drawn in that order by `BookEntrance`, which maps each face's texture
 * index to a GL texture.
 */
package com.obtarel.mentorbook.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Pure 3D model construction for all simultaneously visible book surfaces. */
public final class BookMesh {
    /**
     * Indices into the texture array built in `BookEntrance.render`.
     */
    public static final int COVER = 0, PAPER = 1, CONTENTS = 2;

    public record Face(BookMotion.Point[] points, float u0, float v0, float u1, float v1,
            int texture, int color, double depth) {}

    /** Builds the faces of one animation frame, sorted by depth; the captured contents always come last. */
    public static List<Face> frame(double open, double originX, double originY) {
        List<Face> faces = new ArrayList<>(24);
        double cover = BookMotion.coverAngle(open);
        // The left cover turns by the cover angle, while the right half stays flat at angle 0.
        face(faces, -342, -208, 0, 208, -7, cover, open, originX, originY, COVER,
                0, 0, 1, 1, 0xFFD5C3AC);
        face(faces, 0, -208, 342, 208, -8, 0, open, originX, originY, COVER,
                0, 0, 1, 1, 0xFFCBBB9F);

        // stacked page blocks on the left and right half
        for (int page = 0; page < 5; page++) {
            face(faces, -331, -197, 0, 197, -5 + page, cover, open, originX, originY, PAPER, 0.016f, 0.025f, 0.500f, 0.980f, 0xFFDED1B7);
            face(faces, 0, -197, 331, 197, -5 + page, 0, open, originX, originY, PAPER, 0.500f, 0.025f, 0.984f, 0.980f, 0xFFDED1B7);
        }
        // Below 90° the inner left side shows the left half of the paper; beyond that it shows the
        // cover texture.
        face(faces, -342, -208, 0, 208, 1, cover, open, originX, originY, cover < 90 ? PAPER : COVER,
                0, 0, cover < 90 ? .5f : 1, 1, 0xFFFFFFFF);
        face(faces, 0, -208, 342, 208, 1, 0, open, originX, originY,
                PAPER, .5f, 0, 1, 1, 0xFFFFFFFF);
        for (int leaf = 0; leaf < 7; leaf++) {
            double angle = BookMotion.pageAngle(open, leaf);
            // Leaves are drawn only while turning, strictly between 0° and 180°.
            if (angle <= 0 || angle >= 180) continue;
            face(faces, 0, -193, 324, 193, 5 + leaf * .2, -angle, open, originX, originY,
                    PAPER, .5f, .036f, .980f, .964f, 0xFFF3E6C9);
        }
        // Maps eased progress .80–.98 onto 0–1, eased again; .89 gives ease(.5). The result sets
        // the alpha byte of the contents face.
        double reveal = BookMotion.ease((BookMotion.ease(open) - .80) / .18);
        if (reveal > 0) {
            // v runs 1→0 to flip the framebuffer image, whose rows are stored bottom-up.
            face(faces, -400, -216, 400, 244, 18 * (1 - BookMotion.ease(open)), 0, open, originX, originY,
                    CONTENTS, 0, 1, 1, 0, ((int) (255 * reveal) << 24) | 0xFFFFFF);
            // Rebuilt with depth 100,000, so the sort puts the contents last whatever their true
            // depth.
            Face contents = faces.remove(faces.size() - 1);
            faces.add(new Face(contents.points, contents.u0, contents.v0, contents.u1, contents.v1,
                    contents.texture, contents.color, 100_000));
        }
        // Ascending order: smaller depths are drawn first and covered by later faces.
        faces.sort(Comparator.comparingDouble(Face::depth));
        return faces;
    }

    private static void face(List<Face> out, double left, double top, double right, double bottom,
            double z, double angle, double progress, double originX, double originY,
            int texture, float u0, float v0, float u1, float v1, int color) {
        BookMotion.Point[] points = {
                BookMotion.point(left, top, z, angle, progress, originX, originY),
                BookMotion.point(right, top, z, angle, progress, originX, originY),
                BookMotion.point(right, bottom, z, angle, progress, originX, originY),
                BookMotion.point(left, bottom, z, angle, progress, originX, originY)};
        // Mean depth of the four corners; `orElse` never applies because there are always four
        // points.
        double depth = Arrays.stream(points).mapToDouble(BookMotion.Point::depth).average().orElse(0);
        out.add(new Face(points, u0, v0, u1, v1, texture, color, depth));
    }
}
