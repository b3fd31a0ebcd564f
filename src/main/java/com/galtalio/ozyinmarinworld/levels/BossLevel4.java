/*
 * Runs a boss fight on the level 4 map. The boss is built from a map object named "boss" and
 * reports attacks and its death through messages. The level answers each attack by aiming a pooled
 * fireball at the hero. Fireballs and their explosions are reused through two pools and returned
 * to them when they send listener messages. After the boss dies, update counts down three seconds
 * before completing the level.
 */
package com.galtalio.ozyinmarinworld.levels;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.boontaran.MessageListener;
import com.boontaran.games.platformerLib.Entity;
import com.galtalio.ozyinmarinworld.BossHealthBar;
import com.galtalio.ozyinmarinworld.Fireball;
import com.galtalio.ozyinmarinworld.FireballExp;
import com.galtalio.ozyinmarinworld.Level;
import com.galtalio.ozyinmarinworld.SuperPlatformer;
import com.galtalio.ozyinmarinworld.enemies.Boss;

public class BossLevel4 extends Level {
    /**
     * Assigned only in createOtherEntity and never given an initializer, so a value set during
     * super(4) survives; an explicit initializer would run after super(4) returns and overwrite
     * it.
     */
    private Boss boss;
    /**
     * Seconds left before levelCompleted is called; zero means no countdown is running.
     */
    private float completedDelay;
    private BossHealthBar healthBar;
    private Pool<Fireball> poolFireball = new Pool<Fireball>() {
        @Override
        protected Fireball newObject() {
            return new Fireball();
        }
    };

    /**
     * Each explosion gets its completion listener once, when it is created, so reused instances
     * keep it; message 1 removes the explosion and returns it to the pool.
     */
    private Pool<FireballExp> poolFireballExps = new Pool<FireballExp>() {
        @Override
        protected FireballExp newObject() {
            final FireballExp exp = new FireballExp();
            exp.addListener(new MessageListener() {
                @Override
                protected void receivedMessage(int message, Actor actor) {
                    // explosion finished
                    if (message == 1) {
                        removeEntity(exp);
                        poolFireballExps.free((FireballExp) actor);
                    }
                }
            });
            return exp;
        }
    };

    private MessageListener bossListener = new MessageListener() {
        @Override
        protected void receivedMessage(int message, Actor actor) {
            // 1001: boss attacks, 1002: boss died
            if (message == 1001) {
                Fireball fireball = poolFireball.obtain();
                fireball.setY(boss.getY());
                fireball.setX(boss.getX());
                throwFireball(fireball);
            } else if (message == 1002) {
                onBossDie();
            }
        }
    };

    private void throwFireball(Fireball fireball) {
        addEntity(fireball);
        // Angle from boss to hero in radians, turned into degrees below using 3.14f; e.g. a hero
        // straight above gives about 1.5708 rad, and 1.5708*180/3.14 is about 90.05 degrees.
        float rad = (float) Math.atan2(hero.getY() - boss.getY(), hero.getX() - boss.getX());
        fireball.onThrowed();
        fireball.setASpeed(520);
        fireball.setVDeg(400, rad * 180 / 3.14f);
        fireball.addListener(fireballListener);
    }

    /**
     * Message 2 only recycles the fireball, while message 1 also spawns an explosion at its
     * position. The listener is removed before the fireball is freed so that a reused fireball
     * does not carry it twice after throwFireball adds it again.
     */
    private MessageListener fireballListener = new MessageListener() {
        @Override
        protected void receivedMessage(int message, Actor actor) {
            if (message == 2) {
                Fireball fireball = (Fireball) actor;
                removeEntity(fireball);
                fireball.removeListener(fireballListener);
                poolFireball.free(fireball);
            } else if (message == 1) {
                Fireball fireball = (Fireball) actor;
                removeEntity(fireball);
                fireball.removeListener(fireballListener);
                poolFireball.free(fireball);
                fireballExplode(fireball);
            }
        }
    };

    private void fireballExplode(Fireball fireball) {
        FireballExp exp = poolFireballExps.obtain();
        exp.setPosition(fireball.getX(), fireball.getY());
        addEntity(exp);
        exp.start();
    }

    private void onBossDie() {
        // Puts the level into GAME_COMPLETED and waits three seconds before it reports completion.
        state = GAME_COMPLETED;
        completedDelay = 3;
        hero.justBeatBoss();
    }

    public BossLevel4() {
        super(4);

        // boss must be set by the time super(4) returns, and its only assignment is in
        // createOtherEntity; a map with no "boss" object ends here.
        if (boss == null)
            throw new Error("Boss not defined yet");

        boss.setHero(hero);
        boss.addListener(bossListener);

        healthBar = new BossHealthBar();
        addChild(healthBar);

        boss.setHeatlBar(healthBar);
    }

    @Override
    protected void init() {
        levelBg = new Image(SuperPlatformer.atlas.findRegion("castle_level_bg"));
        tmxFile = "tiled/level4.tmx";
    }

    @Override
    protected void createOtherEntity(MapObject obj) {

        if (obj.getName().equals("boss")) {
            Rectangle rect = ((RectangleMapObject) obj).getRectangle();
            boss = new Boss(this);
            // Centers the boss horizontally in the rectangle and puts its y half its height below
            // the rectangle's y; e.g. x=100, width=200 and a boss width of 80 give x=160.
            boss.setPosition(rect.x + (rect.width - boss.getWidth()) / 2, rect.y - (boss.getHeight() / 2) );
            addEntity(boss);
        }
    }

    @Override
    protected void update(float delta) {

        // Counts down only after onBossDie. levelCompleted fires once, on the frame the delay
        // reaches zero or below, because later frames skip this block; at 60 fps that is about 180
        // frames.
        if (completedDelay > 0) {
            completedDelay -= delta;
            if (completedDelay <= 0)
                levelCompleted();
        }

        healthBar.setX(boss.getX());
        healthBar.setY(boss.getTop() + 20);


        super.update(delta);
    }

    @Override
    protected void onCollide(Entity entA, Entity entB, float delta) {
        // Hero hits from a fireball are handled here in either argument order; every other pair
        // goes to the base class.
        if (entA == hero && entB instanceof Fireball) {
            hero.attackedBy((Fireball)entB);
            ((Fireball) entB).hitHero();
            SuperPlatformer.media.playSound("hit2");
            updatePanel();
        } else if (entB == hero && entA instanceof Fireball) {
            hero.attackedBy((Fireball)entA);
            ((Fireball) entA).hitHero();
            SuperPlatformer.media.playSound("hit2");
            updatePanel();
        } else {
            super.onCollide(entA, entB, delta);
        }
    }
}
